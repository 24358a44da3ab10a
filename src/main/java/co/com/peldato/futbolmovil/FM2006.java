/*
 * Boots the application. The constructor copies saved settings and the teams-per-group count into
 * the shared DataTables fields. Once a licence check passes, startApp pushes the main menu onto
 * the Navigator and starts a splash screen built with that menu. run creates each record store
 * that does not yet exist and gives it initial contents. The static instancia and salir let every
 * screen reach the running MIDlet and share one exit command; both are null until the constructor
 * has run.
 */
package co.com.peldato.futbolmovil;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.CalendarStore;
import unnamed.ConfigStore;
import unnamed.DataTables;
import unnamed.LiveMatchStore;
import unnamed.MainMenu;
import unnamed.Messages;
import unnamed.Navigator;
import unnamed.NewsStore;
import unnamed.PlayerDatabase;
import unnamed.SplashCanvas;
import unnamed.TotalsStore;
import unnamed.Utils;

public class FM2006 extends MIDlet implements Runnable {
    private Navigator navigator;
    /**
     * Set by the constructor; salirMIDlet ends the application through it.
     */
    public static FM2006 instancia;
    /**
     * Keeps startApp from building the menu and splash again when the platform calls it a second
     * time, for example after a pause.
     */
    private boolean started;
    public static Command salir;

    public FM2006() {
        instancia = this;
        navigator = Navigator.getInstance();
        navigator.display = Display.getDisplay(this);

        try {
            // With no configuration store yet, defaults are written and the DataTables fields are
            // not loaded from it. Otherwise each saved value is copied into its DataTables field
            // for the licence check and the other screens.
            if (!Utils.hasRecordStore("configuracion")) {
                ConfigStore config = ConfigStore.getInstance();
                config.reset();
            } else {
                ConfigStore config = ConfigStore.getInstance();
                DataTables.status = config.getStatus();
                DataTables.mode = config.getMode();
                DataTables.timeZone = config.getTimeZone();
                DataTables.flagG = config.getLicenseCode();
                DataTables.timestampA = config.getTimestamp();
                DataTables.counterA = config.getCounter();
                DataTables.timestampC = config.getTotalA();
                DataTables.timestampD = config.getTotalB();
            }

            // Read after either branch, so teams per group is loaded even on a first run.
            PlayerDatabase db = PlayerDatabase.getInstance();
            DataTables.teamsPerGroup = db.readTeamsPerGroup();
        } catch (RecordStoreException error) {
            error.printStackTrace();
        } catch (IOException error) {
            error.printStackTrace();
        }

        // One exit command shared by every screen; each screen recognises it by comparing against
        // this instance.
        salir = new Command(Messages.get("salir"), Command.EXIT, 1);
    }

    /**
     * Each store is created and filled only when its name is not found, so an existing store keeps
     * its data. A failure stops the checks that follow it.
     */
    private static void openStores() {
        try {
            if (!Utils.hasRecordStore("configuracion")) {
                ConfigStore config = ConfigStore.getInstance();
                config.reset();
            }

            if (!Utils.hasRecordStore("totales")) {
                TotalsStore totals = TotalsStore.getInstance();
                totals.resetTotals();
            }

            if (!Utils.hasRecordStore("calendarios")) {
                CalendarStore calendar = CalendarStore.getInstance();
                calendar.rebuildData();
            }

            if (!Utils.hasRecordStore("Noticias")) {
                NewsStore news = NewsStore.getInstance();
                news.reset();
            }

            if (!Utils.hasRecordStore("Live Match")) {
                LiveMatchStore live = LiveMatchStore.getInstance();
                live.reset();
            }
        } catch (RecordStoreException error) {
            error.printStackTrace();
        }
    }

    public void startApp() {
        // The licence is checked on every call, but the menu and splash are built only the first
        // time the check passes.
        if (checkLicense() && !this.started) {
            this.started = true;
            Image splashImage = Utils.loadImage("/res/entrada.png");
            // The menu is pushed before the splash is built, so navigator.peek() gives the splash
            // the new menu.
            navigator.push(new MainMenu());
            SplashCanvas splash = new SplashCanvas(this, Display.getDisplay(this), navigator.peek(), splashImage);
            splash.startLoading();
        }

    }

    /**
     * Decides from DataTables.flagG whether the app may start. When it may not, a select dialog
     * with the chosen message and type is shown and false is returned. A value matching no case
     * leaves valid false and shows an empty message with type 4.
     */
    private boolean checkLicense() {
        boolean valid = false;
        String message = "";
        byte messageType = 4;

        try {
            switch (DataTables.flagG) {
                case -1:
                    // Valid while the clock is before timestampB; after that, only within the
                    // window since timestampA.
                    if (System.currentTimeMillis() < DataTables.timestampB) {
                        valid = true;
                    } else {
                        // abs makes a clock set earlier than timestampA count as elapsed time as
                        // well; for example, two days before it gives an elapsed two days, which
                        // is still valid.
                        long elapsed = Math.abs(System.currentTimeMillis() - DataTables.timestampA);

                        // six days in milliseconds
                        if (elapsed < 518400000L) {
                            valid = true;
                        } else {
                            messageType = 3;
                            ConfigStore config = ConfigStore.getInstance();
                            // Records the expiry in the configuration store; DataTables.flagG
                            // itself is not changed here.
                            config.setLicenseStatus((byte) 1);
                            message = Messages.get("licenciaExpirada");
                        }
                    }
                    break;
                case 0:
                    valid = true;
                    break;
                case 1:
                    messageType = 3;
                    message = Messages.get("licenciaExpirada");
                    break;
                case 2:
                    messageType = 4;
                    message = Messages.get("licenciaPirata");
                    break;
                case 3:
                    messageType = 3;
                    message = Messages.get("licenciaUsada");
            }

            if (!valid) {
                navigator.showSelect(message, messageType, false, false);
            }
        } catch (RecordStoreException error) {
            error.printStackTrace();
        }

        return valid;
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Only drops the navigator reference; no store is closed here.
        this.navigator = null;
    }

    /**
     * Static so any screen's exit command can end the MIDlet; destroyApp runs first, then the
     * platform is told the MIDlet is finished.
     */
    public static void salirMIDlet() {
        instancia.destroyApp(true);
        instancia.notifyDestroyed();
    }

    /**
     * Makes openStores the Runnable body, so the stores are prepared on whatever thread runs this
     * object.
     */
    public void run() {
        openStores();
    }
}
