package io.garlerel.core.dto.enumType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;

/**
 * Registers one converter as reader and writer of Operator, written as its constant name in quotes.
 */
public class _Operator_DslJsonConverter implements Configuration {

    @Override
    public void configure(DslJson __dsljson) {
        EnumConverter enumConverter = new EnumConverter();
        __dsljson.registerWriter(Operator.class, enumConverter);
        __dsljson.registerReader(Operator.class, enumConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<Operator>, JsonReader.ReadObject<Operator> {

        @Override
        public void write(JsonWriter writer, Operator value) {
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
        public Operator read(JsonReader reader) throws IOException {
            // A JSON null, also as an element of a collection, yields null.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        /**
         * Reads a constant name; the reader must be on its opening quote. The cases are the
         * reader's full hashes of the constant names, and a name matching none is a parse error.
         */
        public static Operator readStatic(JsonReader reader) throws IOException {
            switch (reader.calcHash()) {
                case 600578307:
                    return Operator.EQ;
                case 1625881374:
                    return Operator.IN;
                default:
                    throw reader.newParseErrorWith("Unknown Operator constant", reader.getLastName());
            }
        }
    }
}
