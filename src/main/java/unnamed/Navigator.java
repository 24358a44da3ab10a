package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class Navigator {
    private static Navigator instance;
    private Stack screens;
    public Display display;

    private Navigator() {
        Display display;
        this.display = display = this.display;
        this.screens = new Stack();
    }

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public final void push(Displayable nextScreen) {
        this.screens.push(nextScreen);
    }

    public final void popToRoot() {
        while (this.screens.size() != 1) {
            this.pop();
        }
    }

    public final Displayable pop() {
        Displayable previousScreen;
        return previousScreen = (Displayable)this.screens.pop();
    }

    public final Displayable peek() {
        return (Displayable)this.screens.peek();
    }

    public final void refresh() {
        Displayable currentScreen;
        this.display.setCurrent(currentScreen = (Displayable)this.screens.peek());
    }

    public final void showAlert(Alert alert) {
        Displayable currentScreen;
        this.display.setCurrent(alert, currentScreen = (Displayable)this.screens.peek());
    }

    public final void back() {
        this.pop();
        this.refresh();
    }

    public final void showMessage(String message, byte option) {
        this.push(new MatchList(message, option));
        this.refresh();
    }

    public final void showMessageByCode(byte messageCode, String name) {
        this.push(new MatchList(messageCode, name));
        this.refresh();
    }

    public final void showDefault() {
        this.push(new MatchList());
        this.refresh();
    }

    public final void showMainMenu() {
        this.push(new GroupListScreen());
        this.refresh();
    }

    public final void showOptions() {
        this.push(new PhaseMenu());
        this.refresh();
    }

    public final void showTask(TeamListMenu task) {
        this.push(task);
        this.refresh();
    }

    public final void showLoadTask() {
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
        Thread thread = new Thread(new TeamListMenu());
        thread.start();
    }

    public final void showAbout() {
        this.push(new StadiumListScreen());
        this.refresh();
    }

    public final void showScores() {
        this.push(new ClearScreen());
        this.refresh();
    }

    public final void showHelp() {
        this.push(new HelpForm());
        this.refresh();
    }

    public final void showInfo() {
        this.push(new AboutScreen());
        this.refresh();
    }

    public final void showToggle(boolean option) {
        this.push(new RegisterScreen(option));
        this.refresh();
    }

    public final void showSelect(String name, byte messageCode, boolean locked, boolean showTabs) {
        if (showTabs) {
            this.push(new MessageCanvas(messageCode));
        } else {
            this.push(new MessageCanvas(messageCode, locked));
        }
        MessageCanvas currentScreen = (MessageCanvas)this.screens.peek();
        currentScreen.message = name;
        this.refresh();
    }

    public final void popAll() {
        this.popToRoot();
        this.refresh();
    }

    public final void showPlayer(short teamId, byte offset) {
        this.push(new PlayerDetailForm(teamId, offset));
        this.refresh();
    }

    public final void showCards(short groupId) {
        this.push(new PlayerListScreen(groupId));
        this.refresh();
    }

    public final void showConfirm(MatchList descriptor) {
        this.push(new DateSelectForm(descriptor));
        this.refresh();
    }

    public final void showNumber(byte type, int offset) {
        this.push(new MatchScoreForm(type, offset));
        this.refresh();
    }

    public final void showResultTask() {
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
        Thread thread = new Thread(new BracketForm());
        thread.start();
    }

    public final void showResult(BracketForm form) {
        this.push(form);
        this.refresh();
    }

    public final void showTeam(byte teamId, String name) {
        this.push(new StadiumForm(teamId, name));
        this.refresh();
    }

    public final void showMatch(byte type, String name) {
        this.push(new GroupMenu(type, name));
        this.refresh();
    }

    public final void showRound(short teamId, String match) {
        this.push(new TeamForm(teamId, match));
        this.refresh();
    }

    public final void showRoundTask(StandingsTask task) {
        this.push(task);
        this.refresh();
    }

    public final void runRound(byte matchId, String match) {
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
        Thread thread = new Thread(new StandingsTask(matchId, match));
        thread.start();
    }

    public final void showAlertOrBack(Alert alert) {
        this.push(new ClearScreen());
        if (alert != null) {
            this.showAlert(alert);
        } else {
            this.refresh();
        }
    }

    public final void showRanking() {
        this.push(new NewsForm());
        this.refresh();
    }

    public final void showResults(String[] teams, short[] credential, byte i, byte j, byte k) {
        this.push(new MatchListForm(teams, credential, i, j, k));
        this.refresh();
    }

    public final void showEmptyResults() {
        this.push(new MatchListForm());
        this.refresh();
    }

    public final void showRankingFor(String[] entries, short rank) {
        this.push(new NewsForm(entries, rank));
        this.refresh();
    }

    public final void showSave(byte type, byte index, byte[] bytes) {
        this.push(new SaveScreen(type, index, bytes));
        this.refresh();
    }

    public final void showPause() {
        this.push(new ProgressCanvas());
        this.refresh();
    }

    public final void showWait() {
        this.push(new ProgressScreen(Messages.get("espere")));
        this.refresh();
    }
}
