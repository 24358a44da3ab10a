/*
 * Takes an email and a numeric license and checks them against the device number shown on the
 * form. The check derives hashes from that device number and the lowercased email, then compares
 * the result with the entered license. If they match, the license and a second derived code are
 * saved through ConfigStore and the navigator stack is cleared. Otherwise an invalid-license
 * dialog is shown. On a first run, Cancel closes the MIDlet instead of returning.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

/**
 * License registration screen.
 */
public final class RegisterScreen extends Form implements CommandListener {
    private Command cancelCommand;
    private Command acceptCommand;
    private TextField emailField;
    private TextField licenseField;
    private Navigator controller;
    /**
     * When true, Cancel exits the whole MIDlet because there is no earlier screen to return to.
     */
    private boolean firstRun;

    public RegisterScreen(boolean primeraVez) {
        super(Messages.get("registrar"));
        firstRun = primeraVez;
        buildForm();
    }

    private void buildForm() {
        controller = Navigator.getInstance();

        StringItem stringItem1 = new StringItem("", Messages.get("textoRegistro") + "\n\n");
        // Displays DataTables.counterA; validateLicense reads the same value as its device number.
        StringItem stringItem2 = new StringItem(Messages.get("numeroDispositivo"), "\n" + DataTables.counterA);

        emailField = new TextField(Messages.get("email"), "", 60, TextField.ANY);
        licenseField = new TextField(Messages.get("numeroLicencia"), "", 20, TextField.ANY);

        cancelCommand = new Command(Messages.get("cancelar"), Command.CANCEL, 1);
        acceptCommand = new Command(Messages.get("aceptar"), Command.OK, 1);
        append(stringItem1);
        append(stringItem2);
        append(emailField);
        append(licenseField);
        addCommand(cancelCommand);
        addCommand(acceptCommand);
        addCommand(FM2006.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == cancelCommand) {
            if (firstRun) {
                FM2006.salirMIDlet();
            } else {
                controller.popAll();
            }
        } else if (c == FM2006.salir) {
            controller.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (c == acceptCommand) {
            validateLicense();
        }
    }

    private void validateLicense() {
        try {
            int deviceC = DataTables.counterA;
            String email = emailField.getString();

            long licLong = 0;
            // Lowercasing makes the email case-insensitive in both hashes.
            email = email.toLowerCase();

            // Try to convert license to long
            try {
                // A non-numeric or empty license leaves licLong at 0, which then simply fails the
                // comparison.
                licLong = Long.parseLong(licenseField.getString());
            } catch (NumberFormatException nfe) {
            }

            // Generate AppCode
            String inihash = ((int) (licLong % 10)) + email;
            int i;
            int hash = 0;

            // Polynomial hash in which each char plus 254 is weighted by 31 to the power of its
            // distance from the end, with int overflow wrapping. For "5a" this gives (53+254)*31 +
            // (97+254) = 9868.
            for (i = 0; i < inihash.length(); i++) {
                int j = 1;
                int k;

                for (k = 0; k < inihash.length() - i - 1; k++) {
                    j *= 31;
                }
                hash += ((inihash.charAt(i) + 254) * j);
            }

            int positivo = Math.abs(hash);
            // Appends the license's last digit to the hash: 9868 with digit 5 gives 98685. This
            // code is stored alongside the license on success.
            long licAppFinal = positivo * 10L + (int) (licLong % 10);

            // Generate CheckSum
            inihash = deviceC + "";
            hash = 0;

            for (i = 0; i < inihash.length(); i++) {
                int j = 1;
                int k;

                for (k = 0; k < inihash.length() - i - 1; k++) {
                    j *= 31;
                }

                hash += ((inihash.charAt(i) + 254) * j);
            }
            positivo = Math.abs(hash);

            inihash = email;
            hash = 0;
            for (i = 0; i < inihash.length(); i++) {
                int j = 1;
                int k;

                for (k = 0; k < inihash.length() - i - 1; k++) {
                    j *= 31;
                }

                hash += ((inihash.charAt(i) + 254) * j);
            }
            // Bitwise, (a^b)^(a|b) equals a&b, and a&b&(a^b) is 0, so the whole expression reduces
            // to the device hash ANDed with the email hash.
            positivo = (positivo ^ (Math.abs(hash))) ^ (positivo | (Math.abs(hash))) | positivo & (Math.abs(hash)) & (positivo ^ (Math.abs(hash)));
            // The combined value is hashed once more, over its decimal digits.
            inihash = positivo + "";
            hash = 0;

            for (i = 0; i < inihash.length(); i++) {
                int j = 1;
                int k;

                for (k = 0; k < inihash.length() - i - 1; k++) {
                    j *= 31;
                }

                hash += ((inihash.charAt(i) + 254) * j);
            }

            positivo = Math.abs(hash);

            // For a non-negative checksum, (positivo*10 + d) % 10 is just d, so the license must
            // equal the checksum followed by its own last digit. For example, checksum 4321
            // accepts 43217.
            if ((positivo * 10L + (int) ((positivo * 10L + (int) (licLong % 10)) % 10)) == licLong) {
                ConfigStore configStore = ConfigStore.getInstance();
                configStore.setCounters(licLong, licAppFinal);
                controller.popAll();
            } else {
                // flagG only selects which dialog type, 3 or 6, shows the same message.
                if (DataTables.flagG == 1) {
                    controller.showSelect(Messages.get("licenciaInvalida"), (byte) 3, false, false);
                } else {
                    controller.showSelect(Messages.get("licenciaInvalida"), (byte) 6, false, false);
                }
            }
        } catch (RecordStoreException rse) {
            // A storage failure in setCounters is only printed, and the form stays open.
            rse.printStackTrace();
        }
    }
}
