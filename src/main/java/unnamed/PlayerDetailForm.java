/*
 * Shows one player as three labelled text items, read through readPlayerInfo for the given
 * zero-based team and player indexes, under the localized "nombre", "posicion" and "edad" labels.
 * The back command calls Navigator.back, the start command calls popAll, and exit asks for
 * confirmation through showSelect.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class PlayerDetailForm extends Form implements CommandListener {
  private Command startCommand;
  private Command backCommand;
  private Navigator navigator;
  
  public PlayerDetailForm(short teamIndex,byte playerIndex) {
    super(Messages.get("jugador"));
    navigator = Navigator.getInstance();
    
    backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
    startCommand = new Command(Messages.get("inicio"), Command.ITEM , 1);
    addCommand(backCommand);
    addCommand(startCommand);
    PlayerDatabase database;
    
    // Blank defaults keep the three items valid if the database cannot be read; in that case the
    // error is only printed.
    String[] fieldName = { "", "", "" };
    try {
      database = PlayerDatabase.getInstance();
      // readPlayerInfo counts teams and players from 1, so both indexes are raised by one. A
      // player index of 127 wraps to -128 in the byte cast.
      fieldName = database.readPlayerInfo((short)(teamIndex+1), (byte) (playerIndex+1));
    }
    catch(IOException e){
      e.printStackTrace();
    }

    // fieldName[2] is the player's fifth entry byte, already converted to decimal text by
    // readPlayerInfo.
    StringItem nombreItem = new StringItem(Messages.get("nombre"),"\n"+fieldName[0]);
    StringItem positionItem = new StringItem(Messages.get("posicion"),"\n"+fieldName[1]);
    StringItem edadItem = new StringItem(Messages.get("edad"),"\n"+fieldName[2]);
    
    append(nombreItem);
    append(positionItem);
    append(edadItem);
    addCommand(FM2006.salir);
    this.setCommandListener(this);
  }
  
  
  public final void commandAction(Command c, Displayable s) {
    if (c == backCommand) {
      navigator.back();
    }
    else if (c == startCommand){
      navigator.popAll();
    }
    else if (c == FM2006.salir) {
      navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
    }
  }
}
