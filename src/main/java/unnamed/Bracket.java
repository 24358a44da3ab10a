/*
 * Keeps a group table of four teams and routes finishers into a fixed knockout bracket. Standings
 * are rows of nine bytes, and advanceRecord changes them in place. buildStandings builds them from
 * six group matches. advance swaps one stored result for a new one by taking the old score out and
 * adding the new one. Both then re-sort through rankRecords, whose precedes check falls back on
 * the head-to-head match that findPair finds. The table in teams links each knockout match to the
 * group places or match labels that feed it, so makeEntry and resolve both go through lookupCode
 * to get the next match and side.
 */
package unnamed;

import java.util.Vector;

public final class Bracket {
    /**
     * Single shared object, created on the first call to getInstance.
     */
    private static Bracket instance;
    /**
     * Knockout table from buildTable, filled by this initializer as the object is made; lookupCode
     * and labelOf only read it.
     */
    public Vector teams = buildTable();

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private Bracket() {
    }

    /**
     * Returns the shared object, building it and its knockout table on the first call only.
     */
    public static Bracket getInstance() {
        if (instance == null) {
            instance = new Bracket();
        }
        return instance;
    }

    // Standings record: [0] position, [1] team id, [2] wins, [3] draws, [4] losses,
    // [5] goals for, [6] goals against, [7] goal difference, [8] points.
    // Adds one match result to the record, or takes it out again when apply is false.
    private byte[] advanceRecord(byte[] entry, byte goalsFor, byte goalsAgainst, boolean apply) {
        // Totals are widened to int for the arithmetic and cut back to bytes at the end, so each
        // total must stay within the byte range of -128 to 127.
        int wins = entry[2];
        int draws = entry[3];
        int losses = entry[4];
        int totalFor = entry[5];
        int totalAgainst = entry[6];
        int netResult = entry[7];
        int totalPoints = entry[8];
        int forThis = goalsFor;
        int againstThis = goalsAgainst;
        // The sign of this match's own difference decides win, draw or loss, while the stored
        // difference is recomputed from the running totals. Example: a record with 3 for and 1
        // against plus a 2-0 result gives 5 for, 1 against, difference 4, one more win and three
        // more points.
        int diff = goalsFor - goalsAgainst;
        if (apply) {
            totalFor += forThis;
            totalAgainst += againstThis;
            netResult = totalFor - totalAgainst;
        } else {
            totalFor -= forThis;
            totalAgainst -= againstThis;
            netResult = totalFor - totalAgainst;
        }
        if (diff > 0) {
            if (apply) {
                wins++;
                totalPoints += 3;
            } else {
                wins--;
                totalPoints -= 3;
            }
        } else if (diff == 0) {
            if (apply) {
                draws++;
                totalPoints++;
            } else {
                draws--;
                totalPoints--;
            }
        } else if (diff < 0) {
            if (apply) {
                losses++;
            } else {
                losses--;
            }
        }
        // Writes into the caller's array, so the record inside the table is already updated when
        // this returns.
        entry[2] = (byte) wins;
        entry[3] = (byte) draws;
        entry[4] = (byte) losses;
        entry[5] = (byte) totalFor;
        entry[6] = (byte) totalAgainst;
        entry[7] = (byte) netResult;
        entry[8] = (byte) totalPoints;
        return entry;
    }

    /**
     * Linear scan on the team id in slot 1; returns the first record with that id, or null when
     * none has it.
     */
    private byte[] findRecord(byte[][] entries, byte teamId) {
        for (int n = 0; n < entries.length; n++) {
            byte[] candidate = entries[n];
            if (candidate[1] == teamId) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Puts first into the slot whose team id is firstTeamId and second into the slot for
     * secondTeamId, changing entries in place; slots with other ids are left alone.
     */
    private byte[][] replaceRecords(byte[][] entries, byte[] first, byte firstTeamId, byte[] second, byte secondTeamId) {
        for (int n = 0; n < entries.length; n++) {
            byte targetId = entries[n][1];
            if (targetId == firstTeamId) {
                entries[n] = first;
            } else if (targetId == secondTeamId) {
                entries[n] = second;
            }
        }
        return entries;
    }

    private byte[][] updateMatch(byte[][] ranking, byte teamA, byte teamB, byte goalsA, byte goalsB, boolean apply) {
        // Both records are looked up by id; if either is missing, the table comes back unchanged.
        byte[] recordA = findRecord(ranking, teamA);
        byte[] recordB = findRecord(ranking, teamB);
        if (recordA != null && recordB != null) {
            byte[] orig;
            byte[] updatedB;
            // Team B gets the same match with the goals swapped, so a 2-1 for A counts as a win
            // for A and a 1-2 loss for B.
            if (apply) {
                orig = advanceRecord(recordA, goalsA, goalsB, apply);
                updatedB = advanceRecord(recordB, goalsB, goalsA, apply);
            } else {
                orig = advanceRecord(recordA, goalsA, goalsB, apply);
                updatedB = advanceRecord(recordB, goalsB, goalsA, apply);
            }
            ranking = this.replaceRecords(ranking, orig, teamA, updatedB, teamB);
        }
        return ranking;
    }

    // Bubble sort of the standings, then renumbers the positions.
    private byte[][] rankRecords(byte[][] ranked, byte[][] matches) {
        // Each pass moves an entry ahead of its neighbour when precedes says it comes first, so
        // after n-1 passes the best entry sits at index 0. A full tie makes precedes return true,
        // so two equal neighbours trade places on each pass.
        int nEntries = ranked.length;
        int i = 0;
        while (i < nEntries - 1) {
            int j = 0;
            while (j < nEntries - 1 - i) {
                byte[] next = ranked[j + 1];
                byte[] current = ranked[j];
                if (this.precedes(matches, next, current)) {
                    byte[] temp = current;
                    ranked[j] = next;
                    ranked[j + 1] = temp;
                }
                ++j;
            }
            ++i;
        }
        // Slot 0 gets 1 for the top entry up to n for the last, replacing whatever positions the
        // rows held before sorting.
        for (int i2 = 0; i2 < nEntries; i2++) {
            ranked[i2][0] = (byte) (i2 + 1);
        }
        return ranked;
    }

    // Compares points, goal difference, goals for and finally the match between both teams.
    private boolean precedes(byte[][] matches, byte[] entryA, byte[] entryB) {
        // Each criterion decides only when the two values differ; on equality the next one is
        // tried.
        int c = this.compare(entryA[8], entryB[8]);
        if (c == 1) {
            return true;
        }
        if (c == -1) {
            return false;
        }
        c = this.compare(entryA[7], entryB[7]);
        if (c == 1) {
            return true;
        }
        if (c == -1) {
            return false;
        }
        c = this.compare(entryA[5], entryB[5]);
        if (c == 1) {
            return true;
        }
        if (c == -1) {
            return false;
        }
        // Example: equal points, difference and goals for, and a stored match listing entryB's
        // team first with a 2-1 score. entryA's team is then the second team, so compare(1, 2)
        // gives -1 and the result is false.
        byte teamA = entryA[1];
        byte teamB = entryB[1];
        byte[] meeting = this.findPair(matches, teamA, teamB);
        // With no stored meeting, or an unplayed one whose scores are both -1 and so compare
        // equal, the tie falls through to true.
        if (meeting != null) {
            byte firstTeam = meeting[1];
            byte secondTeam = meeting[2];
            byte firstScore = meeting[3];
            byte secondScore = meeting[4];
            if (teamA == firstTeam && teamB == secondTeam) {
                c = this.compare(firstScore, secondScore);
            } else if (teamA == secondTeam && teamB == firstTeam) {
                c = this.compare(secondScore, firstScore);
            }
            if (c == 1) {
                return true;
            }
            if (c == -1) {
                return false;
            }
        }
        return true;
    }

    // Match record: [1] first team, [2] second team, [3] and [4] their scores (-1 when not played).
    private byte[] findPair(byte[][] matches, byte teamA, byte teamB) {
        // Team order in the record does not matter, null rows are skipped and a team is never
        // paired with itself; the first matching row is returned.
        for (int n = 0; n < matches.length; n++) {
            byte[] meeting = matches[n];
            if (meeting != null) {
                byte firstTeam = meeting[1];
                byte secondTeam = meeting[2];
                if ((teamA == firstTeam || teamA == secondTeam) && (teamB == firstTeam || teamB == secondTeam) && teamA != teamB) {
                    return meeting;
                }
            }
        }
        return null;
    }

    private int compare(byte x, byte y) {
        // Signed byte comparison giving 1, 0 or -1.
        if (x > y) {
            return 1;
        }
        if (x == y) {
            return 0;
        }
        if (x < y) {
            return -1;
        }
        return 1;
    }

    // True once every team has played its three group matches.
    private boolean allScoresValid(byte[][] entries) {
        // An empty table counts as complete. Example: a record with 2 wins, 0 draws and 0 losses
        // sums to 2, so the result is false.
        for (int n = 0; n < entries.length; n++) {
            byte[] entry = entries[n];
            int total = entry[2] + entry[3] + entry[4];
            if (total < 3) {
                return false;
            }
        }
        return true;
    }

    private byte[] pairWinners(byte[][] topEntries) {
        // Expects a sorted table of at least two records and returns the team ids of the top two.
        byte[] first = topEntries[0];
        byte[] second = topEntries[1];
        byte[] winners = new byte[2];
        winners[0] = first[1];
        winners[1] = second[1];
        return winners;
    }

    // Knockout entry: [0] match id, then the team on the side it fills and -1 on the other.
    private byte[] makeEntry(byte groupId, byte winnerId, boolean isFirst) {
        // Example: the group 2 winner gives label 1B, which row 51 lists on its first side, so the
        // entry is {51, winner, -1}. The group 1 runner-up gives 2A, on row 51's second side, so
        // the entry is {51, -1, runner-up}.
        String label = Bracket.labelFor(groupId, isFirst);
        byte[] info = this.lookupCode(label);
        byte[] entry = new byte[3];
        entry[0] = info[0];
        if (info[1] == 0) {
            entry[1] = winnerId;
            entry[2] = -1;
        } else if (info[1] == 1) {
            entry[1] = -1;
            entry[2] = winnerId;
        }
        return entry;
    }

    // Finds the match fed by the given label; [1] is 0 for the first side and 1 for the second.
    private byte[] lookupCode(String code) {
        // Rows are scanned in table order, and the first row that lists the label on either side
        // is used.
        Vector rows = this.teams;
        int size = rows.size();
        for (int n = 0; n < size; n++) {
            Vector row = (Vector) rows.elementAt(n);
            String groupCode = (String) row.elementAt(3);
            String groupCode1 = (String) row.elementAt(4);
            if (code.equals(groupCode) || code.equals(groupCode1)) {
                byte[] result = new byte[2];
                result[0] = ((Byte) row.elementAt(0)).byteValue();
                // Side 0 when the label is in slot 3, side 1 when it is in slot 4.
                if (code.equals(groupCode)) {
                    result[1] = 0;
                } else {
                    result[1] = 1;
                }
                return result;
            }
        }
        return null;
    }

    private String labelOf(byte matchId) {
        // Returns slot 1 of the row with this id, which resolve then looks up as a feeding label;
        // an id missing from the table yields an empty string.
        Vector rows = this.teams;
        int size = rows.size();
        for (int n = 0; n < size; n++) {
            Vector row = (Vector) rows.elementAt(n);
            if (matchId == ((Byte) row.elementAt(0)).byteValue()) {
                return (String) row.elementAt(1);
            }
        }
        return "";
    }

    private static String labelFor(byte groupId, boolean isFirst) {
        // Groups 1 to 8 map to letters A to H, and other ids add no letter. isFirst picks prefix 1
        // for the top place or 2 for second, so the group 3 runner-up gives 2C.
        String code = "";
        switch (groupId) {
            case 1: {
                code = "A";
                break;
            }
            case 2: {
                code = "B";
                break;
            }
            case 3: {
                code = "C";
                break;
            }
            case 4: {
                code = "D";
                break;
            }
            case 5: {
                code = "E";
                break;
            }
            case 6: {
                code = "F";
                break;
            }
            case 7: {
                code = "G";
                break;
            }
            case 8: {
                code = "H";
                break;
            }
            default: {
                break;
            }
        }
        String prefix = isFirst ? "1" : "2";
        return prefix.concat(code);
    }

    // Knockout rows: [0] match id, [1] label, [2] round, [3] and [4] labels of the places filling both sides.
    private static Vector buildTable() {
        // Seventeen rows with ids 49 to 65. Slot 2 holds the round number, 2 for the eight matches
        // fed by group places and rising to 6 for the last row.
        Vector table = new Vector(17);
        // Each first-round row pairs one group's top team with another group's second, such as 1A
        // against 2B. Its one-character label in slot 1 serves as a feed for later rows.
        Vector row49 = new Vector(5);
        row49.addElement(new Byte((byte) 49));
        row49.addElement("1");
        row49.addElement("2");
        row49.addElement("1A");
        row49.addElement("2B");
        table.addElement(row49);
        Vector row50 = new Vector(5);
        row50.addElement(new Byte((byte) 50));
        row50.addElement("3");
        row50.addElement("2");
        row50.addElement("1C");
        row50.addElement("2D");
        table.addElement(row50);
        Vector row51 = new Vector(5);
        row51.addElement(new Byte((byte) 51));
        row51.addElement("2");
        row51.addElement("2");
        row51.addElement("1B");
        row51.addElement("2A");
        table.addElement(row51);
        Vector row52 = new Vector(5);
        row52.addElement(new Byte((byte) 52));
        row52.addElement("4");
        row52.addElement("2");
        row52.addElement("1D");
        row52.addElement("2C");
        table.addElement(row52);
        Vector row53 = new Vector(5);
        row53.addElement(new Byte((byte) 53));
        row53.addElement("5");
        row53.addElement("2");
        row53.addElement("1E");
        row53.addElement("2F");
        table.addElement(row53);
        Vector row54 = new Vector(5);
        row54.addElement(new Byte((byte) 54));
        row54.addElement("7");
        row54.addElement("2");
        row54.addElement("1G");
        row54.addElement("2H");
        table.addElement(row54);
        Vector row55 = new Vector(5);
        row55.addElement(new Byte((byte) 55));
        row55.addElement("6");
        row55.addElement("2");
        row55.addElement("1F");
        row55.addElement("2E");
        table.addElement(row55);
        Vector row56 = new Vector(5);
        row56.addElement(new Byte((byte) 56));
        row56.addElement("8");
        row56.addElement("2");
        row56.addElement("1H");
        row56.addElement("2G");
        table.addElement(row56);
        Vector row57 = new Vector(5);
        // From here the feeds are labels of earlier rows. Row 57 takes the rows labelled 1 and 3,
        // that is matches 49 and 50, so resolve(49, ...) sends its winner to the first side of 57.
        row57.addElement(new Byte((byte) 57));
        row57.addElement("A");
        row57.addElement("3");
        row57.addElement("1");
        row57.addElement("3");
        table.addElement(row57);
        Vector row58 = new Vector(5);
        row58.addElement(new Byte((byte) 58));
        row58.addElement("C");
        row58.addElement("3");
        row58.addElement("5");
        row58.addElement("7");
        table.addElement(row58);
        Vector row59 = new Vector(5);
        row59.addElement(new Byte((byte) 59));
        row59.addElement("B");
        row59.addElement("3");
        row59.addElement("2");
        row59.addElement("4");
        table.addElement(row59);
        Vector row60 = new Vector(5);
        row60.addElement(new Byte((byte) 60));
        row60.addElement("D");
        row60.addElement("3");
        row60.addElement("6");
        row60.addElement("8");
        table.addElement(row60);
        Vector row61 = new Vector(5);
        row61.addElement(new Byte((byte) 61));
        // Rows 61 and 62 take the winners of the round 3 rows labelled A and C, and B and D.
        row61.addElement("GI");
        row61.addElement("4");
        row61.addElement("A");
        row61.addElement("C");
        table.addElement(row61);
        Vector row62 = new Vector(5);
        row62.addElement(new Byte((byte) 62));
        row62.addElement("GII");
        row62.addElement("4");
        row62.addElement("B");
        row62.addElement("D");
        table.addElement(row62);
        Vector row63 = new Vector(5);
        row63.addElement(new Byte((byte) 63));
        // The labels of rows 63 and 64 come from Messages, and row 65 uses the same two lookups as
        // its feeds, so they resolve only while both calls return the same text each time.
        row63.addElement(Messages.get("tercero"));
        row63.addElement("5");
        row63.addElement("PI");
        row63.addElement("PII");
        table.addElement(row63);
        Vector row64 = new Vector(5);
        row64.addElement(new Byte((byte) 64));
        row64.addElement(Messages.get("campeon"));
        row64.addElement("5");
        // Row 64 is fed by the rows labelled GI and GII, matches 61 and 62.
        row64.addElement("GI");
        row64.addElement("GII");
        table.addElement(row64);
        Vector row65 = new Vector(5);
        row65.addElement(new Byte((byte) 65));
        row65.addElement("GP");
        row65.addElement("6");
        row65.addElement(Messages.get("campeon"));
        row65.addElement(Messages.get("tercero"));
        table.addElement(row65);
        return table;
    }

    public final byte[][] buildStandings(byte[][] matchResults) {
        // Needs at least six match rows, each with team ids at [1] and [2] and scores at [3] and
        // [4]; only the first six rows are read.
        byte[][] scheduleTable = new byte[4][9];
        // Both team ids of every match are collected in match order, twelve in all.
        byte[] teamNumbers = new byte[12];
        int count = 0;
        for (int i = 0; i < 6; ++i) {
            teamNumbers[count++] = matchResults[i][1];
            teamNumbers[count++] = matchResults[i][2];
        }
        // the four teams of the group, in order of first appearance
        byte[] scheduleResult = {-1, -1, -1, -1};
        // Each id either matches a filled slot and is skipped, or takes the first free slot. Once
        // four slots are filled, further new ids find no free slot and are dropped, and fewer than
        // four distinct ids leave -1 in the remaining slots.
        nextTeam:
        for (int n = 0; n < teamNumbers.length; ++n) {
            for (int j = 0; j < scheduleResult.length; ++j) {
                if (teamNumbers[n] == scheduleResult[j]) {
                    continue nextTeam;
                }
                if (scheduleResult[j] != -1) {
                    continue;
                }
                scheduleResult[j] = teamNumbers[n];
                if (n == scheduleResult.length) {
                    break nextTeam;
                }
                continue nextTeam;
            }
        }
        // Seven zeros clear slots 2 to 8, wins through points, while slot 0 gets a provisional
        // position and slot 1 the team id.
        byte[] emptyRecord = {0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < 4; ++i) {
            scheduleTable[i][0] = (byte) (i + 1);
            scheduleTable[i][1] = scheduleResult[i];
            System.arraycopy(emptyRecord, 0, scheduleTable[i], 2, 7);
        }
        for (int n = 0; n < 6; ++n) {
            byte scoreA = matchResults[n][3];
            byte scoreB = matchResults[n][4];
            byte teamA = matchResults[n][1];
            byte teamB = matchResults[n][2];
            byte[] leftRecord = this.findRecord(scheduleTable, teamA);
            byte[] rightRecord = this.findRecord(scheduleTable, teamB);
            // scores of -1 mark a match not played yet
            if (scoreA >= 0 || scoreB >= 0) {
                byte[] leftUpd = this.advanceRecord(leftRecord, scoreA, scoreB, true);
                byte[] rightUpd = this.advanceRecord(rightRecord, scoreB, scoreA, true);
                scheduleTable = this.replaceRecords(scheduleTable, leftUpd, teamA, rightUpd, teamB);
            }
        }
        // The same match rows serve the head-to-head tiebreak while sorting.
        return this.rankRecords(scheduleTable, matchResults);
    }

    // Replaces the stored result of a group match by a new one; once the group is complete,
    // two knockout entries for the winner and the runner-up follow the four standings.
    public final byte[][] advance(byte[][] teamRecords, byte[][] allMatches, byte groupId, byte teamA, byte teamB, byte origScoreA, byte origScoreB) {
        // Sized for four standings plus the two knockout entries added when the group is complete.
        byte[][] bracketRecords = new byte[6][];
        // The old result is found in allMatches whichever team is listed first.
        byte[] pair = this.findPair(allMatches, teamA, teamB);
        boolean hadOld = pair != null;
        if (hadOld) {
            // the stored match may list both teams in the other order
            byte oldScoreA = pair[1] == teamA ? pair[3] : pair[4];
            byte oldScoreB = pair[1] == teamA ? pair[4] : pair[3];
            boolean wasPlayed = oldScoreA >= 0 || oldScoreB >= 0;
            // A stored match with both scores at -1 was never counted, so there is nothing to take
            // out.
            if (wasPlayed) {
                // teamRecords is changed in place, so the caller's arrays carry the new totals as
                // well.
                teamRecords = this.updateMatch(teamRecords, teamA, teamB, oldScoreA, oldScoreB, false);
            }
        }
        // Example: replacing an old 1-1 with 2-0 first removes a draw and 1 point from each team,
        // then adds a win and 3 points for teamA and a loss for teamB.
        boolean isPlayed = origScoreA >= 0 || origScoreB >= 0;
        if (isPlayed) {
            teamRecords = this.updateMatch(teamRecords, teamA, teamB, origScoreA, origScoreB, true);
        }
        // The tiebreak reads allMatches exactly as passed in.
        byte[][] recomputed = this.rankRecords(teamRecords, allMatches);
        boolean isComplete = this.allScoresValid(recomputed);
        // A longer result than the standings tells the caller that knockout entries follow.
        if (isComplete) {
            byte[] winners = this.pairWinners(recomputed);
            byte[] firstEntry = this.makeEntry(groupId, winners[0], true);
            byte[] secondEntry = this.makeEntry(groupId, winners[1], false);
            // The winner's entry goes right after the last standing and the runner-up's entry
            // after that.
            int offset = recomputed.length;
            System.arraycopy(recomputed, 0, bracketRecords, 0, offset);
            bracketRecords[offset] = firstEntry;
            bracketRecords[offset + 1] = secondEntry;
            return bracketRecords;
        }
        return recomputed;
    }

    private byte pick(byte teamA, byte teamB, byte scoreA, byte scoreB) {
        // teamA goes through only with a strictly higher score; a draw or a lower score returns
        // teamB.
        int main = this.compare(scoreA, scoreB);
        return main == 1 ? teamA : teamB;
    }

    public final byte[] resolve(byte matchId, byte teamA, byte teamB, byte scoreA, byte scoreB) {
        // The finished match's own label is looked up as a feed to get the next match and side.
        // Example: match 57 is labelled A, which row 61 lists first, so the result is {61, winner,
        // -1}.
        String label = this.labelOf(matchId);
        byte[] next = this.lookupCode(label);
        byte winner = this.pick(teamA, teamB, scoreA, scoreB);
        byte[] entry = new byte[3];
        entry[0] = next[0];
        if (next[1] == 0) {
            entry[1] = winner;
            entry[2] = -1;
        } else if (next[1] == 1) {
            entry[1] = -1;
            entry[2] = winner;
        }
        return entry;
    }
}
