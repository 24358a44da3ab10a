/*
 * Builds a list screen with one row per group name read from PlayerDatabase, each row prefixed by
 * the localized "grupo" text and given an icon cut from /1.png. Selecting a row passes its
 * zero-based index and its name to Navigator.showGroup. The back command calls popAll, and the
 * exit command asks for confirmation through showSelect.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class GroupListScreen extends List implements CommandListener {
    private Command backCommand;
    private String[] groups = new String[0];
    private Navigator navigator;
    
  public GroupListScreen() {    
    super(Messages.get("grupos"), List.IMPLICIT);
    navigator = Navigator.getInstance();
    
    backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
    addCommand(backCommand);
    
    // If the read fails, groups stays the empty array and the list shows no rows.
    try {
      groups = PlayerDatabase.getInstance().readGroupNames();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    Image image = Utils.loadImage("/1.png");
    // Row i takes frame i + 6 of the shared image, passing 14 and 14 as the remaining arguments to
    // getFrameImage.
    for (byte i = 0; i < groups.length; i++) {
      append(Messages.get("grupo")+" "+groups[i],
                    Utils.getFrameImage((byte) (i + 6), image, (byte) 14, (byte) 14));
    }

    addCommand(FM2006.salir);
    setCommandListener(this);
  }
  
  public final void commandAction(Command c, Displayable s) {
    if (c == backCommand) {
      navigator.popAll();
    } 
    else if (c == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
      }
    else if (c == List.SELECT_COMMAND) {
      // Rows were appended in array order, so the selected list index is also the index into
      // groups.
      int index = getSelectedIndex();
      navigator.showGroup((byte)index, groups[index]);
    }
  }
}
