/*
 * Entry point for ban history. Adding a ban and counting bans are passed to the two YAML-backed
 * classes, and looking up one ban turns it into the four chat lines built by Config.
 */
package com.obrino.banhistory;

import com.obrino.voteban.Config;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class BanHistory {

	public static void addBan(UUID uuid, String reason, String date) throws IOException {
		BanHistoryConfig.addBan(uuid, reason, date);
	}
	
	public static int getTotalBans(UUID uuid){
		return TotalBanConfig.getTotalBans(uuid);
	}
	
	public static List<String> getBanHistoryMessage(UUID uuid, int id){
		List<Ban> banlist = BanHistoryConfig.getBans(uuid);
		Ban ban = null;
		// Scans the player's whole list for the matching index. An id outside 0 to total-1, such
		// as a negative or too-large number, leaves ban null and falls through to lines filled
		// with N/A.
		for(int i=0; i<banlist.size(); i++){
			if(banlist.get(i).getId() == id){
				ban = banlist.get(i);
			}
		}
		if(ban==null){
			return Config.getBanHistoryMsg("N/A", "N/A", "N/A", id);
		}else{
			return Config.getBanHistoryMsg(ban.getDate(), ban.getReason(), ""+ban.getBanTime(), id);
		}
	}
}
