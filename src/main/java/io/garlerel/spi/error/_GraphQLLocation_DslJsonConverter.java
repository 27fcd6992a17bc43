/*
 * Converts GraphQLLocation values, made of two int fields named line and column, to and from JSON
 * objects with DSL-JSON. configure registers one converter instance as both reader and writer for
 * GraphQLLocation. When DslJson keeps defaults, both numbers are always written. Otherwise a zero
 * value is left out, and reading fills a missing key with 0, so the value survives the round trip.
 */
package io.garlerel.spi.error;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _GraphQLLocation_DslJsonConverter implements Configuration {

    private static final Charset utf8 = Charset.forName("UTF-8");
    @Override
    public void configure(DslJson __dsljson) {
        ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerReader(GraphQLLocation.class, objectConverter);
        __dsljson.registerWriter(GraphQLLocation.class, objectConverter);
    }


    public static final class ObjectFormatConverter implements FormatConverter<GraphQLLocation> {

        private final boolean alwaysSerialize;
        private final DslJson __dsljson;

        public ObjectFormatConverter(DslJson __dsljson) {
            // Taken from DslJson's omitDefaults: false there means both fields are always written.
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
        }

        /**
         * The quoted_ forms, the second one with its leading comma, serve the full writer. The
         * name_ forms are the bare keys that the minimal writer wraps in quotes and a colon
         * itself.
         */
        private final static byte[] quoted_line = "\"line\":".getBytes(utf8);
        private final static byte[] name_line = "line".getBytes(utf8);
        private final static byte[] quoted_column = ",\"column\":".getBytes(utf8);
        private final static byte[] name_column = "column".getBytes(utf8);

        public final void write(final JsonWriter writer, final GraphQLLocation instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else if (writeContentMinimal(writer, instance)) {
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }


        /**
         * Writes both numbers, including zeros, e.g. {"line":0,"column":5} once write adds the
         * braces.
         */
        public void writeContentFull(JsonWriter writer, GraphQLLocation instance) {
            writer.writeAscii(quoted_line);
            NumberConverter.serialize(instance.getLine(), writer);
            writer.writeAscii(quoted_column);
            NumberConverter.serialize(instance.getColumn(), writer);
        }

        /**
         * Zero is treated as the default and left out. Each written field ends with a comma that
         * write later replaces.
         */
        public boolean writeContentMinimal(JsonWriter writer, GraphQLLocation instance) {

            boolean hasWritten = false;

            if (instance.getLine() != 0) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_line);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getLine(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }

            if (instance.getColumn() != 0) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_column);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getColumn(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        public final GraphQLLocation read(final JsonReader reader) throws IOException {
            if (reader.wasNull()) return null;
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            return readContent(reader);
        }

        public GraphQLLocation readContent(final JsonReader reader) throws IOException {
            // Zero defaults match what the minimal writer omits, so a key that was left out reads
            // back as 0.
            int _line_ = 0;
            int _column_ = 0;
            if (reader.last() == '}') {
                return new GraphQLLocation(_line_, _column_);
            }
            // The first property is handled before the comma loop. Each case matches the number
            // fillName yields for one property name; any other name has its value skipped, and a
            // repeated key keeps the last value read.
            switch (reader.fillName()) {
                case -168242649:
                    reader.getNextToken();
                    _column_ = NumberConverter.deserializeInt(reader);
                    reader.getNextToken();
                    break;
                case 400234023:
                    reader.getNextToken();
                    _line_ = NumberConverter.deserializeInt(reader);
                    reader.getNextToken();
                    break;
                default:
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case -168242649:
                        reader.getNextToken();
                        _column_ = NumberConverter.deserializeInt(reader);
                        reader.getNextToken();
                        break;
                    case 400234023:
                        reader.getNextToken();
                        _line_ = NumberConverter.deserializeInt(reader);
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            // The parse fails unless the loop ended on the closing brace, for example when a
            // property is followed by something other than a comma or '}'.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
            return new GraphQLLocation(_line_, _column_);
        }
    }
}
