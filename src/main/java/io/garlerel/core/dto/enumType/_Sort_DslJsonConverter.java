package io.garlerel.core.dto.enumType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;

/**
 * Registers one converter as reader and writer of Sort, written as its constant name in quotes.
 */
public class _Sort_DslJsonConverter implements Configuration {

    @Override
    public void configure(DslJson __dsljson) {
        EnumConverter enumConverter = new EnumConverter();
        __dsljson.registerWriter(Sort.class, enumConverter);
        __dsljson.registerReader(Sort.class, enumConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<Sort>, JsonReader.ReadObject<Sort> {

        @Override
        public void write(JsonWriter writer, Sort value) {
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
        public Sort read(JsonReader reader) throws IOException {
            // A JSON null, also as an element of a collection, yields null.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        /**
         * Reads a constant name; the reader must be on its opening quote. The cases are the
         * reader's full hashes of the constant names, and a name matching none is a parse error.
         */
        public static Sort readStatic(JsonReader reader) throws IOException {
            switch (reader.calcHash()) {
                case 1689094666:
                    return Sort.ASC;
                case 1824330528:
                    return Sort.DESC;
                default:
                    throw reader.newParseErrorWith("Unknown Sort constant", reader.getLastName());
            }
        }
    }
}
