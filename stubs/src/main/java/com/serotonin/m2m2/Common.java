// Stand-in for the host: its shared serial port manager and translations.
package com.serotonin.m2m2;

import com.serotonin.m2m2.i18n.Translations;
import com.tallaren.mango.io.serial.SerialPortManager;

public class Common {
    public static SerialPortManager serialPortManager = new SerialPortManager();
    private static final Translations translations = new Translations();

    public static Translations getTranslations() {
        return translations;
    }
}
