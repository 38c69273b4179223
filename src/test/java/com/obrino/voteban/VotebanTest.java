/*
 * Tests the plug-in end to end by running a server in-process and loading the compiled classes as
 * its plug-in. Before each test, start empties the plugins folder, sends System.out into a buffer
 * and loads the plug-in. The helper run feeds console lines and returns only what they printed,
 * and ticks advances the scheduler by hand so that timeouts land on an exact tick. The helper edit
 * rewrites the plug-in's YAML files between restarts. Each test then matches broadcast, private,
 * ban and kick lines, or file contents, against the expected text.
 */
package com.obrino.voteban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the jobs as console lines on the stand-in server, which loads target/classes the way it
 * loads a plug-in jar; a restart loads it again in a new class loader.
 */
class VotebanTest {

	/**
	 * Keeps the real stdout so restoreOut can put it back, because start swaps System.out for the
	 * buffer before every test.
	 */
	private static final PrintStream stdout = System.out;
	/**
	 * Matches the name-based id that Player.getUniqueId derives, so the keys in the plug-in's YAML
	 * files can be checked as text.
	 */
	private static final String STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)).toString();
	/**
	 * Every line the server and the plug-in print goes through System.out, so it ends up here.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleServer server;

	@BeforeEach
	void start() throws Exception {
		// Deleting the folder makes the plug-in write its default files again, so edits from one
		// test never reach the next.
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order visits children before their parents, because File.delete cannot
				// remove a folder that still has entries.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		// Autoflush makes each println reach the buffer at once, so run and ticks can read it
		// right after the call.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// Runs after the redirect so the enable output, such as the version line, is captured.
		restart();
	}

	@AfterEach
	void restoreOut() {
		System.setOut(stdout);
	}

	@Test
	void enableKeepsEditsAndAddsMissingMessages() throws Exception {
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("[Current version: 1.0]"));
		// Together with the next two edits, this changes one setting, renames one message and
		// removes the votesleftmsg key entirely; after the restart the edits must survive and the
		// removed key must come back with its default text.
		edit("config.yml", "votesneeded: '3'", "votesneeded: '2'");
		edit("messages.yml", "Total bans:", "Bans so far:");
		edit("messages.yml", "(?m)^votesleftmsg:.*\n", "");
		// The reset leaves only the disable output in the buffer, so the assert that follows can
		// demand exactly one line.
		out.reset();
		server.stop();
		assertEquals("[Voteban] Plugin disabled!", out.toString(StandardCharsets.UTF_8).trim());
		restart();
		assertTrue(Files.readString(Path.of("plugins/Voteban/config.yml")).contains("votesneeded: '2'"));
		assertTrue(run("join Alex", "Alex /totalbans").contains("§e Bans so far:§c 0"));
		// The reply still shows 3 votes, because votesneeded, set to 2 above, does not change the
		// daily vote limit.
		assertTrue(run("Alex /votesleft").contains("[to Alex] §7[§b§lVoteban§7§r]§e You have§a 3 §evotes left for today!"));
	}

	@Test
	void firstVoteIsBroadcastAndMistakesAreAnswered() {
		run("join Alex", "join Bob", "join Steve");
		// 500.0 seconds agrees with voteEndsAfterDecaytime: 10000 ticks at 20 ticks a second is
		// 500 seconds.
		assertTrue(run("Alex /voteban Steve spam bot").contains(
				"[broadcast] §7[§b§lVoteban§7§r]§a Alex §ewants to ban§6 Steve §ebecause§9 spam bot §evote ends in 500.0 seconds"));
		assertTrue(run("Alex /voteban Steve").contains("[to Alex] §7[§b§lVoteban§7§r]§c Either you have already voted"));
		assertTrue(run("Alex /voteban").contains("[to Alex] §c/voteban <Player> <Reason>"));
		assertTrue(run("Alex /voteban Zed cheats").contains("[to Alex] §7[§b§lVoteban§7§r]§c The player doesn't exist!"));
		assertTrue(run("Alex /voteban Bob").contains("[to Alex] §7[§b§lVoteban§7§r]§c Either the player is not online or nobody voted"));
	}

	@Test
	void neededVotesBanKickAndRecordTheTarget() throws Exception {
		// With the default votesneeded of 3, three voters are needed, so the second vote must not
		// ban.
		run("join Alex", "join Bob", "join Carl", "join Steve", "Alex /voteban Steve spam bot");
		String second = run("Bob /voteban Steve");
		assertTrue(second.contains("§a Bob §ewants to ban§6 Steve §ealso due to:§9 spam bot §eVotes§d 2/3"));
		assertFalse(second.contains("[ban]"));
		// The time is read before the third vote. The ban's expiry, printed as Date.toString, must
		// come within 2000 ms of now plus the 300 second bantime (300_000 ms).
		long now = System.currentTimeMillis();
		String third = run("Carl /voteban Steve");
		Matcher ban = Pattern.compile("\\[ban\\] Steve: §cVoteban: spam bot§6 \\(until (.+), by Voteban\\)").matcher(third);
		assertTrue(ban.find());
		long until = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(ban.group(1)).getTime();
		assertTrue(Math.abs(until - now - 300_000) < 2000);
		assertTrue(third.contains("[kick] Steve: §cVoteban: spam bot"));
		assertTrue(third.contains("Votes§d 3/3"));
		// The stub ban list refuses the name until the expiry date has passed.
		assertTrue(run("join Steve").startsWith("[refused] Steve"));
		// Stored history ids start at '0', while /banhistory counts from 1 (see the history test).
		assertTrue(Files.readString(Path.of("plugins/Voteban/banhistory.yml")).matches("(?s)" + STEVE + ":\n  '0':\n    reason: spam bot\n.*"));
		assertEquals(STEVE + ": 1", Files.readString(Path.of("plugins/Voteban/totalbans.yml")).trim());
		// No "vote has ended" broadcast may follow a vote that already ended in a ban.
		assertEquals("", ticks(10000));
	}

	@Test
	void voteEndsAfterDecaytime() {
		run("join Alex", "join Steve", "Alex /voteban Steve grief");
		// The end of the vote is due on tick 10000 exactly, so 9999 ticks must stay silent.
		assertEquals("", ticks(9999));
		assertTrue(ticks(1).contains("[broadcast] §7[§b§lVoteban§7§r]§e Vote has ended.§d 1/3 §ehave voted for a ban of§6 Steve"));
		assertTrue(run("Alex /voteban Steve grief").contains("§a Alex §ewants to ban§6 Steve"));
	}

	@Test
	void dailyLimitEndsVoting() {
		run("join Alex", "join Bob", "join Carl", "join Dave", "join Erin");
		assertTrue(run("Alex /votesleft").contains("You have§a 3 §evotes"));
		run("Alex /voteban Bob a", "Alex /voteban Carl b", "Alex /voteban Dave c");
		assertTrue(run("Alex /voteban Erin d").contains("[to Alex] §7[§b§lVoteban§7§r]§c Either you have already voted"));
		assertTrue(run("Alex /votesleft").contains("You have§a 0 §evotes"));
	}

	@Test
	void operatorCancelsVoteAndItsTimeoutStaysSilent() {
		// Only Bob is op, so the answer to Alex shows that cancelvote needs more than the
		// permissions granted to every player.
		run("join Alex", "join Bob", "join Steve", "op Bob", "Alex /voteban Steve grief");
		assertTrue(run("Alex /cancelvote Steve").contains("[to Alex] §cMissing permission!"));
		assertTrue(run("Bob /cancelvote Steve").contains("[broadcast] §7[§b§lVoteban§7§r]§e The vote for player§6 Steve §ehas been §ccanceled§e!"));
		// The canceled vote's timeout still runs on tick 10000 but must print nothing.
		assertEquals("", ticks(10000));
		assertTrue(run("/cancelvote Steve").contains("[to CONSOLE] §cThere is no existing vote for Steve!"));
		assertTrue(run("/cancelvote").contains("[to CONSOLE] §cInvalid Arguments."));
	}

	@Test
	void totalBansAndHistoryFillIdsAndReadBackAfterRestart() throws Exception {
		// With a bantime of 0, each expiry is at most the current time, and the stub ban list
		// admits a name whose expiry is not after now, so Steve can join again for the next round.
		edit("config.yml", "bantime: '300'", "bantime: '0'");
		restart();
		run("join Alex", "join Bob", "join Carl");
		for (String reason : List.of("spam bot", "grief", "caps")) {
			run("join Steve", "Alex /voteban Steve " + reason, "Bob /voteban Steve", "Carl /voteban Steve");
			ticks(2);
		}
		// This restart makes the counts and the history come from the files rather than from
		// memory.
		restart();
		assertTrue(run("join Steve", "Steve /totalbans").contains("[to Steve] §7[§b§lVoteban§7§r]§e Total bans:§c 3"));
		String first = run("Steve /banhistory 1");
		assertTrue(first.matches("(?s)\\[to Steve\\] §8-----§e Ban ID:§c 1 §8-----\n\\[to Steve\\] §eDate:§c \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\n"
				+ "\\[to Steve\\] §eReason:§c spam bot\n\\[to Steve\\] §eBan duration:§c 0 §eseconds\n"));
		assertTrue(run("Steve /banhistory 3").contains("§eReason:§c caps"));
		String none = run("Steve /banhistory 4");
		// An id past the end of the history gives N/A fields rather than an error.
		assertTrue(none.contains("Ban ID:§c 4") && none.contains("§eDate:§c N/A") && none.contains("§eReason:§c N/A"));
		assertTrue(run("Steve /banhistory x").contains("[to Steve] §cInvalid Arguments! /banhistory [Number]"));
		assertTrue(run("/totalbans").contains("[to CONSOLE] §cThis command is only for Players!"));
	}

	/**
	 * Stopping first runs onDisable. The new ConsoleServer becomes the current one, so Bukkit's
	 * static calls and the scheduler start fresh, and any pending tasks are dropped.
	 */
	private void restart() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new ConsoleServer();
		server.load(new File("classes"));
	}

	/** Runs console lines and gives what they printed. */
	private String run(String... lines) {
		// The reset makes the result hold only what these lines printed.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private String ticks(int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			// Each call is one game tick, a twentieth of a second, on the current server's
			// scheduler.
			Bukkit.getScheduler().tick();
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void edit(String file, String regex, String replacement) throws IOException {
		Path path = Path.of("plugins/Voteban", file);
		// replaceAll takes a regex, and in the replacement the characters $ and \ are special.
		Files.writeString(path, Files.readString(path).replaceAll(regex, replacement));
	}
}
