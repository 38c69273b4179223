package com.obrino.voteban;

import java.util.ArrayList;

import org.bukkit.Bukkit;

public class VoteManager {
	/**
	 * Name lookups ignore case, and the first match wins.
	 */
	private static ArrayList<Vote> votes = new ArrayList<Vote>();
	
	public static void startVote(String name, String grund, String playerVoted)
	{
		votes.add(new Vote(name, grund, playerVoted, Config.getDecaytime(), Config.getBantime()));
	}
	
	/** Checkt ob ein Vote für diesen Spieler bereits existiert
	 * 
	 * @param name der Name des Spielers, der gecheckt werden soll
	 * @return true/false, je nach dem ob ein Vote gegen diesen Benutzer vorliegt
	 */
	public static boolean isExistingVote(String name){
		for(int i = 0; i < votes.size(); i++)
			if(votes.get(i).getPlayerName().equalsIgnoreCase(name))
				return true;
		return false;
	}
	
	public static void addVote(String name, String playerWhoVoted)
	{
		for(int i = 0; i < votes.size(); i++)
			if(votes.get(i).getPlayerName().equalsIgnoreCase(name))
				votes.get(i).addVote(playerWhoVoted);
	}
	public static int getVotes(String name){
		for(int i = 0; i < votes.size(); i++)
			if(votes.get(i).getPlayerName().equalsIgnoreCase(name)){
				return votes.get(i).getPlayersWhoVoted().size();
			}
		// -1 means no vote exists for this name, unlike a vote with zero voters.
		return -1;
	}
	public static boolean hasVoted(String forPlayer, String player)
	{
		// Only the first vote with a matching name is checked; its answer returns at once.
		for(int i = 0; i < votes.size(); i++)
			if(votes.get(i).getPlayerName().equalsIgnoreCase(forPlayer))
				if(votes.get(i).hasVoted(player)){
					return true;
				}
				else return false;
		return false;
	}
	public static boolean isExistingPlayer(final String[] args){
		try {
			if(Bukkit.getPlayer(args[0]).isOnline()){
				return true;
			}
			else return false;
		}catch(final Exception e){
			return false;
		}
	};
	
	/**
	 * Holt sich den Grund für einen Vote
	 * @param name spieler der gespeicherte daten enthält
	 * @return String der Grund
	 */
	public static String getReason(String name){
		for(int i =0; i < votes.size(); i++){
			if(votes.get(i).getPlayerName().equalsIgnoreCase(name)){
				return votes.get(i).getGrund();
			}
		}
		return "";
		
	}
	public static Vote getVote(final String voteName){
		if(votes.size() == 0) return null;
		for(int i = 0; i < votes.size(); i++){
			if(votes.get(i).getPlayerName().equalsIgnoreCase(voteName)){
				return votes.get(i);
			}
		}
		return null;
	}
	/**
	 * Stops after the first match, so the index shift from remove never skips an entry. done is
	 * set first, so other references to this Vote see it flagged.
	 */
	public static void setNull(final String name){
		for(int i = 0; i < votes.size(); i++){
			if(votes.get(i).getPlayerName().equalsIgnoreCase(name)){
				votes.get(i).done = true;
				votes.remove(i);
				break;
			}
		}
	}
}
