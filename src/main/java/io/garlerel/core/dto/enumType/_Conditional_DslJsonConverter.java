package io.garlerel.core.dto.enumType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;

/**
 * Registers one converter as reader and writer of Conditional, written as its constant name in quotes.
 */
public class _Conditional_DslJsonConverter implements Configuration {

    @Override
    public void configure(DslJson __dsljson) {
        EnumConverter enumConverter = new EnumConverter();
        __dsljson.registerWriter(Conditional.class, enumConverter);
        __dsljson.registerReader(Conditional.class, enumConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<Conditional>, JsonReader.ReadObject<Conditional> {

        @Override
        public void write(JsonWriter writer, Conditional value) {
            if (value == null) {
                writer.writeNull();
            } else {
                // Constant names are plain ASCII, so they need no escaping.
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(value.name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        @Override
        public Conditional read(JsonReader reader) throws IOException {
            // A JSON null, also as an element of a collection, yields null.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        /**
         * Reads a constant name; the reader must be on its opening quote. The cases are the
         * reader's full hashes of the constant names, and a name matching none is a parse error.
         */
        public static Conditional readStatic(JsonReader reader) throws IOException {
            switch (reader.calcHash()) {
                case -1855558202:
                    return Conditional.AND;
                case 2095360516:
                    return Conditional.OR;
                default:
                    throw reader.newParseErrorWith("Unknown Conditional constant", reader.getLastName());
            }
        }
    }
}
