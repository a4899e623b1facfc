// Stand-in for the host: a text key with its arguments, translated when shown.
package com.serotonin.m2m2.i18n;

import java.text.MessageFormat;

public class TranslatableMessage {
    private final String key;
    private final Object[] args;

    public TranslatableMessage(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /**
     * An argument that is itself a TranslatableMessage is translated first.
     */
    public String translate(Translations translations) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof TranslatableMessage ? ((TranslatableMessage) args[i]).translate(translations) : args[i];
        }
        return MessageFormat.format(translations.getText(key), values);
    }
}
