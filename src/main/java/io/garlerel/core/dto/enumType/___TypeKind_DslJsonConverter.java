package io.garlerel.core.dto.enumType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;

/**
 * Registers one converter as reader and writer of __TypeKind, written as its constant name in quotes.
 */
public class ___TypeKind_DslJsonConverter implements Configuration {

    @Override
    public void configure(DslJson __dsljson) {
        EnumConverter enumConverter = new EnumConverter();
        __dsljson.registerWriter(__TypeKind.class, enumConverter);
        __dsljson.registerReader(__TypeKind.class, enumConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<__TypeKind>, JsonReader.ReadObject<__TypeKind> {

        @Override
        public void write(JsonWriter writer, __TypeKind value) {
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
        public __TypeKind read(JsonReader reader) throws IOException {
            // A JSON null, also as an element of a collection, yields null.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        /**
         * Reads a constant name; the reader must be on its opening quote. The cases are the
         * reader's full hashes of the constant names, and a name matching none is a parse error.
         */
        public static __TypeKind readStatic(JsonReader reader) throws IOException {
            switch (reader.calcHash()) {
                case 1661950045:
                    return __TypeKind.SCALAR;
                case 456003450:
                    return __TypeKind.OBJECT;
                case -152488496:
                    return __TypeKind.INTERFACE;
                case 1145574292:
                    return __TypeKind.UNION;
                case 713592192:
                    return __TypeKind.ENUM;
                case -181871781:
                    return __TypeKind.INPUT_OBJECT;
                case 172932033:
                    return __TypeKind.LIST;
                case -425911688:
                    return __TypeKind.NON_NULL;
                default:
                    throw reader.newParseErrorWith("Unknown __TypeKind constant", reader.getLastName());
            }
        }
    }
}
