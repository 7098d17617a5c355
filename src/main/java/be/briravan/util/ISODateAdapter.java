/*
 * Gson adapter for Date: writing always gives UTC with a literal Z, reading first normalises the
 * text so one SimpleDateFormat pattern, with or without a zone, can parse it.
 */
package be.briravan.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads ISO 8601 date-times ("2015-01-04T10:00:00", with optional fraction and "Z" or offset; no
 * zone means local time) and writes them in UTC as "2015-01-04T09:00:00Z".
 */
public class ISODateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Filled in, this pattern is 19 characters, which is how deserialize tells a bare time from
     * one with a zone.
     */
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        // The Z is quoted, so it is a plain letter, made true by the UTC zone; a new formatter per
        // call means no SimpleDateFormat is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT + "'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JsonPrimitive(format.format(date));
    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // A non-string element makes getAsString throw before any parsing.
        String text = json.getAsString();
        // drop the fraction of a second, then make the zone RFC 822 ("+0000") or leave it out
        String date = text.replaceFirst("(T\\d{2}:\\d{2}:\\d{2})\\.\\d+", "$1")
                .replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
        // Worked cases: "…T10:00:00.5+01:00" becomes "…T10:00:00+0100", 24 characters, parsed with
        // the zone pattern; "…T10:00:00.123" becomes "…T10:00:00", 19 characters, parsed in the
        // device's default zone.
        boolean zoned = date.length() > 19;
        try {
            return new SimpleDateFormat(zoned ? FORMAT + "Z" : FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            // The message holds the text as received, before the replacements.
            throw new JsonParseException(text, e);
        }
    }
}
