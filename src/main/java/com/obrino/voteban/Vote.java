/*
 * Tracks one running vote to ban a named player. The constructor records the first voter and
 * schedules the end of the vote, and addVote collects further voters and bans as soon as the
 * configured count is reached. A ban adds a name ban-list entry, records it in the ban history,
 * kicks the player and schedules removal from VoteManager. The done flag stops the end task from
 * acting a second time.
 */
package com.obrino.voteban;

import com.obrino.banhistory.BanHistoryConfig;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;

public class Vote {

	private ArrayList<String> votePlayer;
	/**
	 * Set to this in the constructor and used to schedule the delayed removal.
	 */
	private Vote vote;
	private String name;
	private String grund;
	private int endVoteAfter;
	private int banForSeconds;
	private UUID uuid;
	public boolean done = false;

	/**
	 * The target must be online because their UUID is taken from Bukkit.getPlayer. The end timer
	 * starts before the constructor returns.
	 */
	public Vote(String name, String grund, String playerVoted, int endVoteAfter, int banForSeconds) {
		this.votePlayer = new ArrayList<String>();
		votePlayer.add(playerVoted);
		this.name = name;
		this.grund = grund;
		this.endVoteAfter = endVoteAfter;
		this.banForSeconds = banForSeconds;
		this.uuid = Bukkit.getPlayer(name).getUniqueId();
		this.vote = this;
		endVote();
	}

	public void addVote(String playerWhoVoted) {
		votePlayer.add(playerWhoVoted);
		checkIfPlayerCanBeBanned();
	}

	public boolean canBanPlayer(int neededVotes) {
		if (votePlayer.size() >= neededVotes) {
			return true;
		}
		return false;
	}

	public void checkIfPlayerCanBeBanned() {
		if (canBanPlayer(Config.getVotesNeeded())) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			int mYear = calendar.get(Calendar.YEAR);
			int mMonth = calendar.get(Calendar.MONTH);
			int mDay = calendar.get(Calendar.DAY_OF_MONTH);
			int mHours = calendar.get(Calendar.HOUR_OF_DAY);
			int mMinutes = calendar.get(Calendar.MINUTE);
			int mSecs = calendar.get(Calendar.SECOND);

			// The Date constructor takes years since 1900 and rolls overflowing fields forward. At
			// 12:00:50 with a 300-second ban, the seconds field of 350 becomes an expiry of
			// 12:05:50.
			Bukkit.getBanList(BanList.Type.NAME).addBan(name,
					"§cVoteban: " + grund + "§6", new Date(mYear - 1900, mMonth, mDay, mHours, mMinutes, mSecs + banForSeconds),
					"Voteban");
			
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");  
			LocalDateTime time = LocalDateTime.now();  

			try {
				BanHistoryConfig.addBan(uuid, grund, formatter.format(time));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// A failed kick, such as when the player has already left, is caught so that the vote
			// is still marked done.
			try {
				try {
					Bukkit.getPlayer(name).kickPlayer("§cVoteban: " + grund);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable e) {
			}
			// done stops the scheduled end task from checking and broadcasting again. Removal from
			// VoteManager follows 2 ticks later.
			done = true;
			vote.delaySetNull();
		}
	}

	public boolean hasVoted(String player) {
		if (votePlayer.contains(player)) {
			return true;
		}
		return false;
	}

	/**
	 * After endVoteAfter ticks, a vote that is not done gets one last threshold check, the result
	 * is broadcast, and the vote is removed from VoteManager.
	 */
	public void endVote() {
		Bukkit.getScheduler().runTaskLater(Voteban.getPlugin(Voteban.class), new Runnable() {

			@Override
			public void run() {
				if (done == false) {
					checkIfPlayerCanBeBanned();
					Bukkit.broadcastMessage(Config.getLastVoteMsg(name));
					VoteManager.setNull(name);
				}
			}

		}, endVoteAfter);

	}

	public void delaySetNull() {
		Bukkit.getScheduler().runTaskLater(Voteban.getPlugin(Voteban.class), new Runnable() {

			@Override
			public void run() {
				VoteManager.setNull(name);
			}

		}, 2);
	}

	public String getPlayerName() {
		return name;
	}

	public String getGrund() {
		return grund;
	}

	public int getVotes() {
		return votePlayer.size();
	}

	public ArrayList<String> getPlayersWhoVoted() {
		return votePlayer;
	}
	
	
}
