package io.garlerel.core.dto.enumType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;

/**
 * Registers one converter as reader and writer of Func, written as its constant name in quotes.
 */
public class _Func_DslJsonConverter implements Configuration {

    @Override
    public void configure(DslJson __dsljson) {
        EnumConverter enumConverter = new EnumConverter();
        __dsljson.registerWriter(Func.class, enumConverter);
        __dsljson.registerReader(Func.class, enumConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<Func>, JsonReader.ReadObject<Func> {

        @Override
        public void write(JsonWriter writer, Func value) {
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
        public Func read(JsonReader reader) throws IOException {
            // A JSON null, also as an element of a collection, yields null.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        /**
         * Reads a constant name; the reader must be on its opening quote. The cases are the
         * reader's full hashes of the constant names, and a name matching none is a parse error.
         */
        public static Func readStatic(JsonReader reader) throws IOException {
            switch (reader.calcHash()) {
                case -1544047916:
                    return Func.COUNT;
                case 475632249:
                    return Func.MAX;
                case 239465655:
                    return Func.MIN;
                case 539513288:
                    return Func.SUM;
                case -1600054133:
                    return Func.AVG;
                default:
                    throw reader.newParseErrorWith("Unknown Func constant", reader.getLastName());
            }
        }
    }
}
