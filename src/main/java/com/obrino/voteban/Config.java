/*
 * Supplies the plugin's numeric settings and every chat message. The create methods write default
 * files, checkForUpdates backfills missing message keys, and the getters read the loaded YAML on
 * each call. Numbers are stored as strings and parsed on demand. Messages with placeholders are
 * built by calling PlaceholderAPI.replacePlaceholder once per placeholder, taking live vote data
 * from VoteManager where needed.
 */
package com.obrino.voteban;

import com.obrino.voteban.placeholder.PlaceholderAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Static holder for config.yml (cfg) and messages.yml (msgCfg), both loaded once when the class
 * initialises.
 */
public class Config {

	public static File file = new File("plugins/Voteban", "config.yml");
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	public static File msgFile = new File("plugins/Voteban", "messages.yml");
	public static FileConfiguration msgCfg = YamlConfiguration.loadConfiguration(msgFile);
	
	/**
	 * Overwrites the four numeric settings with defaults. They are stored as strings because the
	 * getters below read them with getString and then parse them.
	 */
	public static void createConfig() throws IOException{
		cfg.set("bantime", "300");
		cfg.set("votesneeded", "3");
		cfg.set("decaytime", "10000");
		cfg.set("votesperday", "3");
		
		cfg.save(file);
	}
	
	/**
	 * Writes every default message, replacing any customised text held in memory, then saves. The
	 * & characters mark colour codes that the getters turn into §.
	 */
	public static void createMsgCfg() throws IOException {
		
		msgCfg.set("firstvotemessage", "&7[&b&lVoteban&7&r]&a %firstvoter% &ewants to ban&6 %p% &ebecause&9 %reason% &evote ends in %secs% seconds");
		msgCfg.set("alreadyvotedmsg", "&7[&b&lVoteban&7&r]&c Either you have already voted, or you have reached your daily limit!");
		msgCfg.set("playerdoesntexists", "&7[&b&lVoteban&7&r]&c The player doesn't exist!");
		msgCfg.set("nextvotemessage", "&7[&b&lVoteban&7&r]&a %voter% &ewants to ban&6 %p% &ealso due to:&9 %reason% &eVotes&d %votes%");
		msgCfg.set("lastvotemsg", "&7[&b&lVoteban&7&r]&e Vote has ended.&d %votes% &ehave voted for a ban of&6 %p%");
		msgCfg.set("votesleftmsg", "&7[&b&lVoteban&7&r]&e You have&a %votes% &evotes left for today!");
		msgCfg.set("votecancelmsg", "&7[&b&lVoteban&7&r]&e The vote for player&6 %p% &ehas been &ccanceled&e!");
		
		msgCfg.set("invalidcommandmsg", "&c/voteban <Player> <Reason>");
		msgCfg.set("invalidvotenumbermsg", "&cInvalid Arguments! /banhistory [Number]");
		msgCfg.set("invalidplayermsg", "&7[&b&lVoteban&7&r]&c Either the player is not online or nobody voted for him. Use /voteban <Player> <Reason>");
		msgCfg.set("totalbansmsg", "&7[&b&lVoteban&7&r]&e Total bans:&c %bans%");
		msgCfg.set("banhistoryheadermsg", "&8-----&e Ban ID:&c %id% &8-----");
		msgCfg.set("banhistoryinfomsg1", "&eDate:&c %date%");
		msgCfg.set("banhistoryinfomsg2", "&eReason:&c %reason%");
		msgCfg.set("banhistoryinfomsg3", "&eBan duration:&c %bantime% &eseconds");

		
		msgCfg.save(msgFile);
	}
	
	/**
	 * Adds only keys that are absent, so customised messages are kept, and the file is saved even
	 * when nothing was added. The firstvotemessage, alreadyvotedmsg, playerdoesntexists,
	 * nextvotemessage and lastvotemsg keys are not checked here.
	 */
	public static void checkForUpdates() throws IOException{
		if(msgCfg.getString("votesleftmsg") == null){
			msgCfg.set("votesleftmsg", "&7[&b&lVoteban&7&r]&e You have&a %votes% &evotes left for today!");
		}
		if(msgCfg.getString("votecancelmsg") == null){
			msgCfg.set("votecancelmsg", "&7[&b&lVoteban&7&r]&e The vote for player&6 %p% &ehas been &ccanceled&e!");
		}
		if(msgCfg.getString("invalidcommandmsg") == null){
			msgCfg.set("invalidcommandmsg", "&c/voteban <Player> <Reason>");
		}
		if(msgCfg.getString("invalidvotenumbermsg") == null){
			msgCfg.set("invalidvotenumbermsg", "&cInvalid Arguments! /banhistory [Number]");
		}
		if(msgCfg.getString("invalidplayermsg") == null){
			msgCfg.set("invalidplayermsg", "&7[&b&lVoteban&7&r]&c Either the player is not online or nobody voted for him. Use /voteban <Player> <Reason>");
		}
		if(msgCfg.getString("totalbansmsg") == null){
			msgCfg.set("totalbansmsg", "&7[&b&lVoteban&7&r]&e Total bans:&c %bans%");
		}
		if(msgCfg.getString("banhistoryheadermsg") == null){
			msgCfg.set("banhistoryheadermsg", "&8-----&e Ban ID:&c %id% &8-----");
		}
		if(msgCfg.getString("banhistoryinfomsg1") == null){
			msgCfg.set("banhistoryinfomsg1", "&eDate:&c %date%");
		}
		if(msgCfg.getString("banhistoryinfomsg2") == null){
			msgCfg.set("banhistoryinfomsg2", "&eReason:&c %reason%");
		}
		if(msgCfg.getString("banhistoryinfomsg3") == null){
			msgCfg.set("banhistoryinfomsg3", "&eBan duration:&c %bantime% &eseconds");
		}
		msgCfg.save(msgFile);
	}
	
	/**
	 * Each numeric getter parses the stored string on every call. A missing or non-numeric value
	 * makes Integer.parseInt throw NumberFormatException to the caller.
	 */
	public static int getBantime(){
		return Integer.parseInt(cfg.getString("bantime"));
	}
	
	public static int getDecaytime(){
		return Integer.parseInt(cfg.getString("decaytime"));
	}
	
	public static int getVotesNeeded(){
		return Integer.parseInt(cfg.getString("votesneeded"));
	}
	
	public static int getVotesPerDay(){
		return Integer.parseInt(cfg.getString("votesperday"));
	}
	
	public static File getFile(){
		return file;
	}
	
	public static FileConfiguration getConfig(){
		return cfg;
	}

	public static File getMsgFile() {
		return msgFile;
	}

	/**
	 * Fills %p%, %reason% (taken from the player's running vote in VoteManager), %secs% and
	 * %firstvoter%, one after another.
	 */
	public static String getFirstVoteMsg(String playerName, String voter) {
		String s1 = PlaceholderAPI.replacePlaceholder(msgCfg.getString("firstvotemessage"), playerName, "%p%", " ");
		String s2 = PlaceholderAPI.replacePlaceholder(s1, VoteManager.getReason(playerName), "%reason%", " ");
		// The integer division happens before the cast. A decaytime of 10000 gives 500, shown as
		// "500.0", and 10010 also gives "500.0".
		String s3 = PlaceholderAPI.replacePlaceholder(s2, (double)(getDecaytime()/20)+"", "%secs%", " ");
		return PlaceholderAPI.replacePlaceholder(s3, voter, "%firstvoter%", " ");
	}

	public static String getAlreadyVotedMsg() {
		// Messages without placeholders only swap & for §, the character Minecraft uses for colour
		// codes.
		return msgCfg.getString("alreadyvotedmsg").replaceAll("&", "§");
	}

	public static String getPlayerDoesntExistsMsg() {
		return msgCfg.getString("playerdoesntexists").replaceAll("&", "§");
	}

	public static String getNextVoteMsg(String name, String voter) {
		String s1 = PlaceholderAPI.replacePlaceholder(msgCfg.getString("nextvotemessage"), name, "%p%", " ");
		String s2 = PlaceholderAPI.replacePlaceholder(s1, VoteManager.getReason(name), "%reason%", " ");
		// Votes are shown as current over needed. For example, 2 votes with votesneeded 3 gives
		// "2/3".
		String s3 = PlaceholderAPI.replacePlaceholder(s2, VoteManager.getVotes(name)+"/"+getVotesNeeded(), "%votes%", " ");
		return PlaceholderAPI.replacePlaceholder(s3, voter, "%voter%", " ");
	}

	public static String getLastVoteMsg(String name) {
		String s1 = PlaceholderAPI.replacePlaceholder(msgCfg.getString("lastvotemsg"), VoteManager.getVotes(name)+"/"+getVotesNeeded(), "%votes%", " ");
		return PlaceholderAPI.replacePlaceholder(s1, name, "%p%", " ");
	}
	
	public static String getVotesLeftMsg(int votes){
		return PlaceholderAPI.replacePlaceholder(msgCfg.getString("votesleftmsg"), votes+"", "%votes%", " ");
	}

	public static String getCancelVoteMsg(String name) {
		return PlaceholderAPI.replacePlaceholder(msgCfg.getString("votecancelmsg"), name, "%p%", " ");
	}
	
	public static String getTotalBanMsg(int totalbans){
		return PlaceholderAPI.replacePlaceholder(msgCfg.getString("totalbansmsg"), totalbans+"", "%bans%", " ");
	}
	
	public static String getInvalidCommandMsg(){
		return msgCfg.getString("invalidcommandmsg").replaceAll("&", "§");
	}
	
	public static String getInvalidPlayerMsg(){
		return msgCfg.getString("invalidplayermsg").replaceAll("&", "§");
	}

	public static String getInvalidVoteNumberMsg() {
		return msgCfg.getString("invalidvotenumbermsg").replaceAll("&", "§");
	}
	
	/**
	 * Returns the four history lines in display order: header, date, reason and duration.
	 */
	public static List<String> getBanHistoryMsg(String date, String reason, String bantime, int id){
		List<String> messages = new ArrayList<String>();
		
		// Stored ids start at 0, so the Ban ID shown is one higher: index 0 appears as 1.
		messages.add(PlaceholderAPI.replacePlaceholder(msgCfg.getString("banhistoryheadermsg"), (id+1)+"", "%id%", " "));
		messages.add(PlaceholderAPI.replacePlaceholder(msgCfg.getString("banhistoryinfomsg1"), date, "%date%", " "));
		messages.add(PlaceholderAPI.replacePlaceholder(msgCfg.getString("banhistoryinfomsg2"), reason, "%reason%", " "));
		messages.add(PlaceholderAPI.replacePlaceholder(msgCfg.getString("banhistoryinfomsg3"), bantime, "%bantime%", " "));
		
		return messages;
	}
}
