/*
 * Immutable record of one stored ban: the banned player's UUID, the reason, the formatted date,
 * its index in that player's history and a ban length in seconds. BanHistoryConfig builds these
 * and BanHistory reads them.
 */
package com.obrino.banhistory;

import java.util.UUID;

public class Ban {
	
	private UUID uuid;
	private String reason;
	private String date;
	private int id;
	private long bantime;
	
	public Ban(UUID uuid, String reason, String date, int id, long bantime){
		this.uuid = uuid;
		this.reason = reason;
		this.date = date;
		this.id = id;
		this.bantime = bantime;
	}
	
	public UUID getUUID(){
		return uuid;
	}
	
	public String getReason(){
		return reason;
	}
	
	public String getDate(){
		return date;
	}
	
	public int getId(){
		return id;
	}
	
	public long getBanTime(){
		return bantime;
	}
}
