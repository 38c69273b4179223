/*
 * Keeps one ban counter per player UUID in totalbans.yml, which the history classes read to number
 * and list each player's entries.
 */
package com.obrino.banhistory;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TotalBanConfig {

	protected static File file = new File("plugins/Voteban", "totalbans.yml");
	protected static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	protected static void addBan(UUID uuid) throws IOException{
		cfg.set(uuid+"", getTotalBans(uuid)+1);
		cfg.save(file);
	}
	
	protected static int getTotalBans(UUID uuid){
		try{
			// If the entry is missing or not a number, the lookup or the parse throws, and this is
			// reported as zero bans.
			return Integer.parseInt(cfg.getString(uuid+""));
		}catch(Exception e){
			return 0;
		}	
	}

}
