/*
 * Reads and writes GraphQLErrorExtensions as JSON objects with two properties, timestamp and code,
 * through DSL-JSON. configure registers one ObjectFormatConverter as binder, reader and writer for
 * the type. Writing emits every property, nulls included, unless the DslJson omits defaults, in
 * which case null properties are dropped. Reading takes a fast path when timestamp comes first and
 * code second, and otherwise falls back to bindSlow, which accepts any order and skips unknown
 * names.
 */
package io.garlerel.spi.error;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.time.LocalDateTime;

public class _GraphQLErrorExtensions_DslJsonConverter implements Configuration {

    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * A single converter instance serves binding into an existing object, reading a new one and
     * writing, so all three share its cached timestamp converters.
     */
    public void configure(DslJson __dsljson) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(GraphQLErrorExtensions.class, objectConverter);
        __dsljson.registerReader(GraphQLErrorExtensions.class, objectConverter);
        __dsljson.registerWriter(GraphQLErrorExtensions.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<GraphQLErrorExtensions>, JsonReader.BindObject<GraphQLErrorExtensions> {

        /**
         * Set from the DslJson omitDefaults flag: true selects writeContentFull, false selects
         * writeContentMinimal.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        /**
         * Both stay null until first use, then hold the LocalDateTime converters found on the
         * DslJson, so a missing converter only fails when a timestamp is actually read or written.
         */
        private JsonReader.ReadObject<LocalDateTime> reader_timestamp;
        private JsonWriter.WriteObject<LocalDateTime> writer_timestamp;

        /**
         * Throws ConfigurationException when the DslJson has no LocalDateTime reader; a failed
         * lookup leaves the field null, so the next call searches again.
         */
        private JsonReader.ReadObject<LocalDateTime> reader_timestamp() {
            if (reader_timestamp == null) {
                final Type manifest = LocalDateTime.class;
                reader_timestamp = __dsljson.tryFindReader(manifest);
                if (reader_timestamp == null) {
                    throw new ConfigurationException("Unable to find reader for "
                            + manifest
                            + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return reader_timestamp;
        }

        /**
         * Mirror of reader_timestamp() for writing, with the same caching and failure rule.
         */
        private JsonWriter.WriteObject<LocalDateTime> writer_timestamp() {
            if (writer_timestamp == null) {
                final Type manifest = LocalDateTime.class;
                writer_timestamp = __dsljson.tryFindWriter(manifest);
                if (writer_timestamp == null) {
                    throw new ConfigurationException("Unable to find writer for "
                            + manifest
                            + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return writer_timestamp;
        }

        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
        }

        @Override
        public GraphQLErrorExtensions read(final JsonReader reader) throws IOException {
            // A JSON null yields a null object instead of an empty GraphQLErrorExtensions.
            if (reader.wasNull()) return null;
            return bind(reader, new GraphQLErrorExtensions());
        }

        /**
         * Full mode writes code with its leading comma inside quoted_code, since timestamp always
         * precedes it; the bare name arrays serve the minimal writer and the name checks when
         * reading.
         */
        private static final byte[] quoted_timestamp = "\"timestamp\":".getBytes(_GraphQLErrorExtensions_DslJsonConverter.utf8);
        private static final byte[] name_timestamp = "timestamp".getBytes(_GraphQLErrorExtensions_DslJsonConverter.utf8);
        private static final byte[] quoted_code = ",\"code\":".getBytes(_GraphQLErrorExtensions_DslJsonConverter.utf8);
        private static final byte[] name_code = "code".getBytes(_GraphQLErrorExtensions_DslJsonConverter.utf8);

        @Override
        public final void write(final JsonWriter writer, final GraphQLErrorExtensions instance) {
            if (instance == null) {
                writer.writeNull();
                return;
            }
            writer.writeByte((byte) '{');
            if (this.alwaysSerialize) {
                this.writeContentFull(writer, instance);
                writer.writeByte((byte) '}');
            } else {
                // Minimal mode leaves a comma after each written property; when at least one was
                // written, that last comma is overwritten with '}'. Example: timestamp null and
                // code 5 gives {"code":5, which becomes {"code":5}; with both null nothing is
                // written and '}' is appended to give {}.
                boolean hasWritten = this.writeContentMinimal(writer, instance);
                if (hasWritten) {
                    writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
                } else {
                    writer.writeByte((byte) '}');
                }
            }
        }

        /**
         * Writes both properties in fixed order, nulls included; with both unset, write produces
         * {"timestamp":null,"code":null}.
         */
        @Override
        public void writeContentFull(final JsonWriter writer, final GraphQLErrorExtensions instance) {
            writer.writeAscii(quoted_timestamp);
            if (instance.getTimestamp() == null) {
                writer.writeNull();
            } else {
                writer_timestamp().write(writer, instance.getTimestamp());
            }
            writer.writeAscii(quoted_code);
            if (instance.getCode() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getCode().intValue(), writer);
            }
        }

        /**
         * Returns whether anything was written; every property written ends with a comma, which
         * write then overwrites with '}'.
         */
        @Override
        public boolean writeContentMinimal(final JsonWriter writer, final GraphQLErrorExtensions instance) {
            boolean hasWritten = false;
            if (instance.getTimestamp() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_timestamp);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                writer_timestamp().write(writer, instance.getTimestamp());
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            if (instance.getCode() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_code);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                NumberConverter.serialize(instance.getCode().intValue(), writer);
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            return hasWritten;
        }

        @Override
        public GraphQLErrorExtensions bind(final JsonReader reader, final GraphQLErrorExtensions instance) throws IOException {
            // The reader must sit on the opening brace; the next token is then the first name or
            // '}'.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public GraphQLErrorExtensions readContent(final JsonReader reader) throws IOException {
            GraphQLErrorExtensions instance = new GraphQLErrorExtensions();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Fast path for the order timestamp then code: each weak hash test is a cheap filter
         * confirmed by an exact byte comparison with wasLastName. Any other order or an extra
         * property hands over to bindSlow, whose index argument records how many properties were
         * already matched (0, 1 or 2).
         */
        public void bindContent(final JsonReader reader, final GraphQLErrorExtensions instance) throws IOException {
            // An empty object {} leaves the instance unchanged.
            if (reader.last() == '}') return;
            if (reader.fillNameWeakHash() == 980 && reader.wasLastName(name_timestamp)) {
                reader.getNextToken();
                instance.setTimestamp(reader_timestamp().read(reader));

                // '}' here means the object held only timestamp, so code is left as it was on the
                // instance.
                if (reader.getNextToken() == '}') return;
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
                if (reader.fillNameWeakHash() == 411 && reader.wasLastName(name_code)) {
                    reader.getNextToken();
                    instance.setCode(NumberConverter.NULLABLE_INT_READER.read(reader));

                    if (reader.getNextToken() == '}') return;
                    if (reader.last() == ',') {
                        reader.getNextToken();
                        // bindSlow switches on getLastHash, so the name must be filled before
                        // every call to it. The other two calls rely on the fill already done by
                        // the name checks above.
                        reader.fillNameWeakHash();
                        bindSlow(reader, instance, 2);
                    }
                    // After bindSlow this always holds, since bindSlow throws otherwise; the check
                    // fails only when the token after code was neither ',' nor '}'.
                    if (reader.last() != '}')
                        throw reader.newParseError("Expecting '}' for object end");
                    return;
                } else {
                    // Reached for input like {"timestamp":...,"extra":1}; bindSlow skips extra and
                    // handles any later names.
                    bindSlow(reader, instance, 1);
                    return;
                }
            }
            // Reached when the first name is not timestamp, e.g. {"code":5,"timestamp":...};
            // bindSlow then reads both in that order.
            bindSlow(reader, instance, 0);
        }

        /**
         * Accepts properties in any order: the first switch uses the hash of the name already
         * read, and the loop reads each following name with fillName. Each case steps past the
         * colon, reads the value and moves to the next ',' or '}'. Unknown names have their value
         * skipped, and a repeated name calls the setter again, so the last occurrence wins.
         */
        private void bindSlow(final JsonReader reader, final GraphQLErrorExtensions instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case -1299983069:
                    reader.getNextToken();
                    instance.setTimestamp(reader_timestamp().read(reader));
                    reader.getNextToken();
                    break;
                case -114201356:
                    reader.getNextToken();
                    instance.setCode(NumberConverter.NULLABLE_INT_READER.read(reader));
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
                    case -1299983069:
                        reader.getNextToken();
                        instance.setTimestamp(reader_timestamp().read(reader));
                        reader.getNextToken();
                        continue;
                    case -114201356:
                        reader.getNextToken();
                        instance.setCode(NumberConverter.NULLABLE_INT_READER.read(reader));
                        reader.getNextToken();
                        continue;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        continue;
                }
            }
            // Anything but '}' after the last property, such as a missing comma between two
            // properties, is a parse error.
            if (reader.last() != '}') {
                throw reader.newParseError("Expecting '}' for object end");
            }
        }
    }
}
