/*
 * Keeps the screen history as a stack and shows its top screen on the MIDP Display. Most show
 * methods push a newly built screen and then call refresh. back and popAll pop screens and
 * redisplay. The load methods push a wait screen, show it, and start a thread running a newly
 * built task object. display must be set before anything calls refresh or showAlert.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class Navigator {
    /**
     * Created on the first call to getInstance.
     */
    private static Navigator instance;
    /**
     * Screen history; the top entry is the one refresh shows.
     */
    private Stack screens;
    /**
     * Assigned from outside; refresh and showAlert draw through it.
     */
    public Display display;

    private Navigator() {
        this.screens = new Stack();
    }

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /**
     * Only records the screen, which stays hidden until refresh is called.
     */
    public final void push(Displayable nextScreen) {
        this.screens.push(nextScreen);
    }

    public final void popToRoot() {
        // Pops until exactly one screen is left, so it needs a non-empty stack, since pop on an
        // empty Stack throws.
        while (this.screens.size() != 1) {
            this.pop();
        }
    }

    public final Displayable pop() {
        // Removes and returns the top screen without changing what is shown.
        return (Displayable)this.screens.pop();
    }

    public final Displayable peek() {
        return (Displayable)this.screens.peek();
    }

    public final void refresh() {
        this.display.setCurrent((Displayable)this.screens.peek());
    }

    public final void showAlert(Alert alert) {
        // The alert is shown first and the top screen after the alert is dismissed; the alert
        // itself is never pushed.
        this.display.setCurrent(alert, (Displayable)this.screens.peek());
    }

    public final void back() {
        // Needs at least two screens: the one removed and the one refresh then peeks.
        this.pop();
        this.refresh();
    }

    public final void showRoundMatches(String title, byte round) {
        this.push(new MatchList(title, round));
        this.refresh();
    }

    public final void showGroupMatches(byte group, String groupName) {
        this.push(new MatchList(group, groupName));
        this.refresh();
    }

    public final void showCalendar() {
        this.push(new MatchList());
        this.refresh();
    }

    public final void showGroups() {
        this.push(new GroupListScreen());
        this.refresh();
    }

    public final void showPhaseMenu() {
        this.push(new PhaseMenu());
        this.refresh();
    }

    /**
     * Pushes a screen built elsewhere, such as a TeamListMenu of the kind loadTeams runs on a
     * thread.
     */
    public final void showTeams(TeamListMenu task) {
        this.push(task);
        this.refresh();
    }

    public final void loadTeams() {
        // The wait screen is pushed and shown before the thread starts, so it is on screen while
        // TeamListMenu runs apart from the caller.
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
        Thread thread = new Thread(new TeamListMenu());
        thread.start();
    }

    public final void showStadiums() {
        this.push(new StadiumListScreen());
        this.refresh();
    }

    public final void showOnlineMenu() {
        this.push(new ClearScreen());
        this.refresh();
    }

    public final void showHelp() {
        this.push(new HelpForm());
        this.refresh();
    }

    public final void showAbout() {
        this.push(new AboutScreen());
        this.refresh();
    }

    public final void showRegister(boolean firstRun) {
        this.push(new RegisterScreen(firstRun));
        this.refresh();
    }

    public final void showSelect(String message, byte kind, boolean confirmMode, boolean exitMode) {
        // In exit mode the one-argument constructor is used and confirmMode is not passed on.
        if (exitMode) {
            this.push(new MessageCanvas(kind));
        } else {
            this.push(new MessageCanvas(kind, confirmMode));
        }
        // The message is set on the new top screen before it is displayed.
        MessageCanvas currentScreen = (MessageCanvas)this.screens.peek();
        currentScreen.message = message;
        this.refresh();
    }

    public final void popAll() {
        this.popToRoot();
        this.refresh();
    }

    public final void showPlayer(short teamIndex, byte playerIndex) {
        this.push(new PlayerDetailForm(teamIndex, playerIndex));
        this.refresh();
    }

    public final void showPlayers(short teamIndex) {
        this.push(new PlayerListScreen(teamIndex));
        this.refresh();
    }

    public final void showDateSelect(MatchList calendar) {
        this.push(new DateSelectForm(calendar));
        this.refresh();
    }

    public final void showMatchScore(byte matchId, int datetime) {
        this.push(new MatchScoreForm(matchId, datetime));
        this.refresh();
    }

    public final void loadBracket() {
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
        // Same pattern as loadTeams, with BracketForm running on the new thread.
        Thread thread = new Thread(new BracketForm());
        thread.start();
    }

    public final void showBracket(BracketForm form) {
        this.push(form);
        this.refresh();
    }

    public final void showStadium(byte stadiumId, String stadiumName) {
        this.push(new StadiumForm(stadiumId, stadiumName));
        this.refresh();
    }

    public final void showGroup(byte groupId, String groupName) {
        this.push(new GroupMenu(groupId, groupName));
        this.refresh();
    }

    public final void showTeam(short teamId, String teamName) {
        this.push(new TeamForm(teamId, teamName));
        this.refresh();
    }

    public final void showStandings(StandingsTask task) {
        this.push(task);
        this.refresh();
    }

    public final void loadStandings(byte groupId, String title) {
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
        // The group id and title go to the task, which runs off the calling thread behind the wait
        // screen.
        Thread thread = new Thread(new StandingsTask(groupId, title));
        thread.start();
    }

    public final void showOnlineMenu(Alert alert) {
        this.push(new ClearScreen());
        // With an alert, showAlert shows it in front of the new screen; without one the screen is
        // shown directly.
        if (alert != null) {
            this.showAlert(alert);
        } else {
            this.refresh();
        }
    }

    public final void showNews() {
        this.push(new NewsForm());
        this.refresh();
    }

    public final void showLiveMatch(String[] eventNames, short[] eventMinutes, byte match, byte homeScore, byte awayScore) {
        this.push(new MatchListForm(eventNames, eventMinutes, match, homeScore, awayScore));
        this.refresh();
    }

    public final void showLiveMatch() {
        this.push(new MatchListForm());
        this.refresh();
    }

    public final void showNews(String[] items, short lastNewsId) {
        this.push(new NewsForm(items, lastNewsId));
        this.refresh();
    }

    public final void showNotice(byte type, byte index, byte[] text) {
        this.push(new SaveScreen(type, index, text));
        this.refresh();
    }

    public final void showSyncProgress() {
        this.push(new ProgressCanvas());
        this.refresh();
    }

    public final void showWait() {
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
    }
}
