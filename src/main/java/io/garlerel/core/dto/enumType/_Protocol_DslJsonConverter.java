package io.garlerel.core.dto.enumType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;

/**
 * Registers one converter as reader and writer of Protocol, written as its constant name in quotes.
 */
public class _Protocol_DslJsonConverter implements Configuration {

    @Override
    public void configure(DslJson __dsljson) {
        EnumConverter enumConverter = new EnumConverter();
        __dsljson.registerWriter(Protocol.class, enumConverter);
        __dsljson.registerReader(Protocol.class, enumConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<Protocol>, JsonReader.ReadObject<Protocol> {

        @Override
        public void write(JsonWriter writer, Protocol value) {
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
        public Protocol read(JsonReader reader) throws IOException {
            // A JSON null, also as an element of a collection, yields null.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        /**
         * Reads a constant name; the reader must be on its opening quote. The cases are the
         * reader's full hashes of the constant names, and a name matching none is a parse error.
         */
        public static Protocol readStatic(JsonReader reader) throws IOException {
            switch (reader.calcHash()) {
                case 2098978088:
                    return Protocol.LOCAL;
                case 112623013:
                    return Protocol.HTTP;
                default:
                    throw reader.newParseErrorWith("Unknown Protocol constant", reader.getLastName());
            }
        }
    }
}
