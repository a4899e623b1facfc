// Stand-in for the host: the texts of every i18n.properties on the class path.
package com.serotonin.m2m2.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class Translations {
    private final Properties texts = new Properties();

    public Translations() {
        try {
            Enumeration<URL> files = Translations.class.getClassLoader().getResources("i18n.properties");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    texts.load(in);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A missing key gives the key itself.
     */
    public String getText(String key) {
        return texts.getProperty(key, key);
    }
}
