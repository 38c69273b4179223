/*
 * Limits how many votes each player name may cast per day, kept only in memory. One map holds the
 * day of month of the player's last vote and the other holds how many votes they cast that day.
 * Every public entry point first calls canClearLists, which wipes both maps once the day changes.
 * playerVote checks the limit and records the vote in one step.
 */
package com.obrino.voteban;

import java.util.Calendar;
import java.util.HashMap;

public class VotePerDay {

	private static HashMap<String, Integer> dayOfVote = new HashMap<String, Integer>();
	private static HashMap<String, Integer> oftenVoted = new HashMap<String, Integer>();
	
	private static void playerVoteAdd(String name){
		canClearLists();
		if(dayOfVote.containsKey(name)){
			dayOfVote.remove(name);
			dayOfVote.put(name, getCalendarDay());
			if(oftenVoted.containsKey(name)){
				oftenVoted.put(name, oftenVoted.get(name)+1);
			}else{
				oftenVoted.put(name, 1);
			}
		}else{
			dayOfVote.put(name, getCalendarDay());
			if(oftenVoted.containsKey(name)){
				oftenVoted.remove(name);
				oftenVoted.put(name, 1);
			}else{
				oftenVoted.put(name, 1);
			}
		}
	}
	
	public static boolean playerVote(String name){
		canClearLists();
		if(canPlayerVote(name)){
			playerVoteAdd(name);
			return true;
		}
		return false;
	}
	
	public static boolean canPlayerVote(String name){
		canClearLists();
		if(!dayOfVote.containsKey(name)){
			return true;
		}else if(dayOfVote.get(name)!=getCalendarDay()){
			return true;
		}else if(oftenVoted.get(name) < Config.getVotesPerDay()){
			return true;
		}else if(!oftenVoted.containsKey(name)){
			return true;
		}else{
			return false;
		}
	}
	
	public static int getCalendarDay(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Finds the latest stored day and resets all counts if it is not today. For example, stored
	 * days {14} on the 15th clear both maps. An empty map gives -1, so the clear runs on maps that
	 * are already empty.
	 */
	private static void canClearLists(){
		int max = -1;
		
		for(int i : dayOfVote.values()){
			if(i>max){
				max = i;
			}
		}
		
		if(max != getCalendarDay()){
			dayOfVote.clear();
			oftenVoted.clear();
		}
	}
	
	/**
	 * With votesperday 3 and 1 vote used, this returns 2. A player with no entry gets the full
	 * limit.
	 */
	public static int votesLeft(String name){
		canClearLists();
		if(!dayOfVote.containsKey(name)){
			return Config.getVotesPerDay();
		}else if(oftenVoted.containsKey(name)){
			return Config.getVotesPerDay()-oftenVoted.get(name);
		}else{
			return -1;
		}
	}
}
