/*
 * Supplies the game's Hebrew texts as a ResourceBundle. A static table is filled once when the
 * class loads, read by key through getString and listed by getKeys.
 */
package com.cynetra.midp.pegjump;

import com.cynetra.midp.util.ResourceBundle;
import com.cynetra.midp.util.Utils;

import java.util.Enumeration;
import java.util.Hashtable;

public class Strings_he extends ResourceBundle {
    /**
     * Shared by every instance; getString returns null for any key not put here.
     */
    private static Hashtable props = new Hashtable(30);

    static {
        // The title is stored as it is; every other value goes through Utils.reverseHebrew first.
        props.put("title", "Peg Jump");
        props.put("about.title", Utils.reverseHebrew("אודות"));
        props.put("help.title", Utils.reverseHebrew("עזרה"));
        props.put("help.text", Utils.reverseHebrew("המטרה הנה להוריד כלים מן הלוח ע\"י דילוג של כלי אחד מעל משנהו. בחר את הכלי ע\"י הלחצן. דילוגים חוקיים הנם אופקיים או אנכיים בלבד. המשחק מסתיים כאשר לא נותרו עוד דילוגים אפשריים. המשק מנוצח כאשר נותר כלי בודד על גבי הלוח."));
        props.put("menu.help", Utils.reverseHebrew("עזרה"));
        props.put("menu.about", Utils.reverseHebrew("אודות"));
        props.put("menu.exit", Utils.reverseHebrew("יציאה"));
        props.put("menu.newCross", Utils.reverseHebrew("צלב חדש"));
        props.put("menu.newPlus", Utils.reverseHebrew("פלוס חדש"));
        props.put("menu.newPyramid", Utils.reverseHebrew("פירמידה חדשה"));
        props.put("menu.newSolitaire", Utils.reverseHebrew("סוליטאיר חדש"));
        props.put("gameover.title", Utils.reverseHebrew("המשחק נגמר!"));
        // showGameOver replaces {0} with the peg count, so the stored value needs that token after
        // reverseHebrew runs; the literal writes it as }0{.
        props.put("gameover.youLeftPeg", Utils.reverseHebrew("השארת פין }0{."));
        props.put("gameover.youLeftPegs", Utils.reverseHebrew("השארת }0{ פינים."));
        props.put("gameover.perfect", Utils.reverseHebrew("מושלם!"));
    }

    public Strings_he() {
    }

    /**
     * Returns a fixed code; nothing here reads the device locale.
     */
    public String getLocale() {
        return "he";
    }

    public String getString(String key) {
        return (String) props.get(key);
    }

    public Enumeration getKeys() {
        return props.keys();
    }
}
