package io.garlerel.core.dto.enumType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;

import java.io.IOException;

/**
 * Registers one converter as reader and writer of __DirectiveLocation, written as its constant name in quotes.
 */
public class ___DirectiveLocation_DslJsonConverter implements Configuration {

    @Override
    public void configure(DslJson __dsljson) {
        EnumConverter enumConverter = new EnumConverter();
        __dsljson.registerWriter(__DirectiveLocation.class, enumConverter);
        __dsljson.registerReader(__DirectiveLocation.class, enumConverter);
    }

    public static final class EnumConverter implements JsonWriter.WriteObject<__DirectiveLocation>, JsonReader.ReadObject<__DirectiveLocation> {

        @Override
        public void write(JsonWriter writer, __DirectiveLocation value) {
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
        public __DirectiveLocation read(JsonReader reader) throws IOException {
            // A JSON null, also as an element of a collection, yields null.
            if (reader.wasNull()) return null;
            return readStatic(reader);
        }

        /**
         * Reads a constant name; the reader must be on its opening quote. The cases are the
         * reader's full hashes of the constant names, and a name matching none is a parse error.
         */
        public static __DirectiveLocation readStatic(JsonReader reader) throws IOException {
            switch (reader.calcHash()) {
                case 1620594371:
                    return __DirectiveLocation.QUERY;
                case 725167746:
                    return __DirectiveLocation.MUTATION;
                case -114975788:
                    return __DirectiveLocation.SUBSCRIPTION;
                case 298256647:
                    return __DirectiveLocation.FIELD;
                case -1108520641:
                    return __DirectiveLocation.FRAGMENT_DEFINITION;
                case -229316435:
                    return __DirectiveLocation.FRAGMENT_SPREAD;
                case -1985296615:
                    return __DirectiveLocation.INLINE_FRAGMENT;
                case -2044541593:
                    return __DirectiveLocation.VARIABLE_DEFINITION;
                case 770838582:
                    return __DirectiveLocation.SCHEMA;
                case 1661950045:
                    return __DirectiveLocation.SCALAR;
                case 456003450:
                    return __DirectiveLocation.OBJECT;
                case -2093443927:
                    return __DirectiveLocation.FIELD_DEFINITION;
                case -1578585722:
                    return __DirectiveLocation.ARGUMENT_DEFINITION;
                case -152488496:
                    return __DirectiveLocation.INTERFACE;
                case 1145574292:
                    return __DirectiveLocation.UNION;
                case 713592192:
                    return __DirectiveLocation.ENUM;
                case -927552302:
                    return __DirectiveLocation.ENUM_VALUE;
                case -181871781:
                    return __DirectiveLocation.INPUT_OBJECT;
                case 359794040:
                    return __DirectiveLocation.INPUT_FIELD_DEFINITION;
                default:
                    throw reader.newParseErrorWith("Unknown __DirectiveLocation constant", reader.getLastName());
            }
        }
    }
}
