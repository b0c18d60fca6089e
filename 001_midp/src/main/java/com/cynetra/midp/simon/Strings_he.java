/*
 * Supplies the Hebrew string table for the game, held in a static Hashtable that is filled once
 * when the class loads. Every value except the title is passed through Utils.reverseHebrew before
 * it is stored. getString returns null for an unknown key, and getKeys enumerates the stored keys.
 */
package com.cynetra.midp.simon;

import com.cynetra.midp.util.ResourceBundle;
import com.cynetra.midp.util.Utils;

import java.util.Enumeration;
import java.util.Hashtable;

public class Strings_he extends ResourceBundle {
  private static Hashtable props = new Hashtable(30);

  static {
    props.put("title", "Simon Says");
    props.put("about.title", Utils.reverseHebrew("אודות"));
    props.put("help.title", Utils.reverseHebrew("עזרה"));
    props.put("help.text", Utils.reverseHebrew("המטרה הנה לחזור אחר פעולותיו של סיימון. כל סיבוב הולך ונהיה קשה יותר. השתמש בלחצני הלמעלה, למטה, ימינה ושמאלה על מנת לחזור אחר הפעולות."));
    props.put("menu.help", Utils.reverseHebrew("עזרה"));
    props.put("menu.about", Utils.reverseHebrew("אודות"));
    props.put("menu.exit", Utils.reverseHebrew("יציאה"));
    props.put("menu.start", Utils.reverseHebrew("התחל"));
    props.put("menu.soundOn", Utils.reverseHebrew("הפעל צליל"));
    props.put("menu.soundOff", Utils.reverseHebrew("כבה צליל"));
    props.put("gameover.title", Utils.reverseHebrew("המשחק ניגמר!"));
    // The singular and plural round texts, which showGameOver picks between by the round count.
    props.put("gameover.youSuccessfullyCompletedRound", Utils.reverseHebrew("הצלחת לסיים בסיבוב }0{."));
    props.put("gameover.youSuccessfullyCompletedRounds", Utils.reverseHebrew("הצלחת לסיים ב }0{ סיבובים."));
  }
  
  /**
   * Fixed to "he"; SimonSays registers this bundle directly rather than choosing one by device
   * locale.
   */
  public String getLocale() {
    return "he";
  }

  public String getString(String key) {
    return (String)props.get(key);
  }

  public Enumeration getKeys() {
    return props.keys();
  }
}
