/*
 * Stores each player's ban reasons and dates in banhistory.yml under keys of the form
 * uuid.index.reason and uuid.index.date. The per-player count that numbers these entries is kept
 * in totalbans.yml by TotalBanConfig.
 */
package com.obrino.banhistory;

import com.obrino.voteban.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class BanHistoryConfig {

	static File file = new File("plugins/Voteban", "banhistory.yml");
	static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	public static void addBan(UUID uuid, String reason, String date) throws IOException{
		// The current total is the next free index, so it must be read before
		// TotalBanConfig.addBan raises it. A player with 2 bans gets entries under index 2, and
		// the count then becomes 3.
		cfg.set(uuid+"."+TotalBanConfig.getTotalBans(uuid)+".reason", reason);
		cfg.set(uuid+"."+TotalBanConfig.getTotalBans(uuid)+".date", date);
		cfg.save(file);
		TotalBanConfig.addBan(uuid);	
	}
	
	public static List<Ban> getBans(UUID uuid){
		List<Ban> totalbans = new ArrayList<Ban>();
		
		for(int i=0; i<TotalBanConfig.getTotalBans(uuid); i++){
			// The duration is the current bantime setting at read time, not a value saved with the
			// ban.
			totalbans.add(new Ban(uuid, cfg.getString(uuid+"."+i+".reason"), cfg.getString(uuid+"."+i+".date"), i, Config.getBantime()));
		}
		return totalbans;
	}
}
