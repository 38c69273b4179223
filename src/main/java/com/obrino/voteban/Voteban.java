/*
 * Runs a Bukkit plugin for player-driven ban votes. On enable it creates the config and message
 * files when they are missing, then calls an update check. Each command is routed by name in
 * onCommand to VoteManager, VotePerDay, BanHistory and Config, whose results are sent to the
 * sender or broadcast. The field p holds the last player who ran a player-only command and is
 * overwritten on every such call.
 */
package com.obrino.voteban;

import com.obrino.banhistory.BanHistory;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Voteban extends JavaPlugin {
	
	/**
	 * Shared across calls and reassigned before each use, so it never carries meaning between
	 * commands.
	 */
	private Player p;
	public void onEnable() {
		// Each file is created only when absent; an IOException is printed and enabling continues.
		if (!Config.getFile().exists()) {
			try {
				Config.createConfig();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		if(!Config.getMsgFile().exists()) {
			try {
				Config.createMsgCfg();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println("[Voteban] Plugin enabled!");
		System.out.println("------------------");
		System.out.println("[Voteban] If you encounter any problems, please delete the folder plugins/Voteban and try again! [Current version: " + this.getDescription().getVersion() + "]");
		System.out.println("------------------");
		try {
			Config.checkForUpdates();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void onDisable() {
		System.out.println("[Voteban] Plugin disabled!");
	}

	/**
	 * Command names are tested one after another, and the method returns true on every path.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("totalbans")) {
			if (sender instanceof Player) {
				p = (Player) sender;
				p.sendMessage(Config.getTotalBanMsg(BanHistory.getTotalBans(p.getUniqueId())));
			}else {
				sender.sendMessage("§cThis command is only for Players!");
			}
		}
		if (cmd.getName().equalsIgnoreCase("banhistory")) {
			if (sender instanceof Player) {
				p = (Player) sender;
				// Anything but exactly one argument, or a non-numeric one, gets the invalid-number
				// message.
				if (args.length == 1) {
					int id = 0;
					try{
						id = Integer.parseInt(args[0]);
					}catch (Exception e) {
						p.sendMessage(Config.getInvalidVoteNumberMsg());
						return true;
					}
					// Entries are numbered from 1 for players, so /banhistory 1 asks BanHistory
					// for index 0.
					List<String> respond = BanHistory.getBanHistoryMessage(p.getUniqueId(), id-1);
					for (String string : respond) {
						p.sendMessage(string);
					}
				}else {
					sender.sendMessage(Config.getInvalidVoteNumberMsg());
				}
			}else {
				sender.sendMessage("§cThis command is only for Players!");
			}
		}
		if (cmd.getName().equalsIgnoreCase("cancelvote")) {
			// Gated by operator status rather than a permission node.
			if(!sender.isOp()) {
				sender.sendMessage("§cMissing permission!");
				return true;
			}
			if(args.length == 1) {
				if (VoteManager.getVote(args[0]) != null) {
					VoteManager.setNull(args[0]);
					Bukkit.broadcastMessage(Config.getCancelVoteMsg(args[0]));
				}else {
					sender.sendMessage("§cThere is no existing vote for " + args[0] + "!");
				}
			}else {
				sender.sendMessage("§cInvalid Arguments. /endvote [Player]");
			}
		}
		if (cmd.getName().equalsIgnoreCase("voteban")) {
			// A sender with the permission falls through to the voteban branches below.
			if(!sender.hasPermission("voteban.vote")) {
				sender.sendMessage("§cMissing permission!");
				return true;
			}
		}
		// With two or more arguments and no vote yet on the target, a new vote is started with a
		// reason.
		if ((args.length >= 2)&&(cmd.getName().equalsIgnoreCase("voteban"))&&(!VoteManager.isExistingVote(args[0]))) {
			if (VoteManager.isExistingPlayer(args)) {
				if (!VoteManager.hasVoted(args[0], sender.getName())) {
					// A false result from VotePerDay ends the request with the already-voted
					// message.
					if (VotePerDay.playerVote(sender.getName())) {
						// Arguments after the target are joined with spaces, so Steve griefing
						// spawn gives the reason "griefing spawn".
						String reason = args[1];
						for (int i = 2; i < args.length; i++) {
							reason = reason + " " + args[i];
						}
						if(!VoteManager.isExistingVote(args[0])) {
							VoteManager.startVote(args[0], reason, sender.getName());
							Bukkit.broadcastMessage(Config.getFirstVoteMsg(args[0], sender.getName()));
							return true;
						}
						VoteManager.addVote(args[0], sender.getName());
						Bukkit.broadcastMessage(Config.getNextVoteMsg(args[0], sender.getName()));
						return true;
					}else {
						sender.sendMessage(Config.getAlreadyVotedMsg());
					}
				}else {
					sender.sendMessage(Config.getAlreadyVotedMsg());
				}
			}else {
				sender.sendMessage(Config.getPlayerDoesntExistsMsg());
			}	
		}
		else if ((cmd.getName().equalsIgnoreCase("voteban"))&&(args.length >= 1)) {
			// Here only an existing vote can be joined; a missing player or vote gets the
			// invalid-player message.
			if(VoteManager.isExistingPlayer(args)&&(VoteManager.isExistingVote(args[0]))) {
				if(!VoteManager.hasVoted(args[0], sender.getName())) {
					if (VotePerDay.playerVote(sender.getName())) {
						VoteManager.addVote(args[0], sender.getName());
						Bukkit.broadcastMessage(Config.getNextVoteMsg(args[0], sender.getName()));
					}else {
						sender.sendMessage(Config.getAlreadyVotedMsg());
					}
				}else {
					sender.sendMessage(Config.getAlreadyVotedMsg());
				}
			}else {
				sender.sendMessage(Config.getInvalidPlayerMsg());
			}
		}else if (cmd.getName().equalsIgnoreCase("voteban")) {
			// Reached by voteban with no arguments.
			sender.sendMessage(Config.getInvalidCommandMsg());
		}else if (cmd.getName().equalsIgnoreCase("votesleft")) {
			// A result of -1 marks an error; any other value is shown as the count.
			if(VotePerDay.votesLeft(sender.getName()) != -1) {
				sender.sendMessage(Config.getVotesLeftMsg(VotePerDay.votesLeft(sender.getName())));
			}else {
				sender.sendMessage("§cAn error occurred, please try again later.");
			}
		}
		return true;
	}
}
