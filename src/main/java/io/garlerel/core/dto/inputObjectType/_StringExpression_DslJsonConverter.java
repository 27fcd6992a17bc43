/*
 * Converts StringExpression objects to and from JSON for DslJson by reading and writing raw bytes.
 * configure builds one ObjectFormatConverter and registers it as binder, reader and writer for the
 * type. The DslJson omitDefaults setting decides the writing form: a full form that emits every
 * property with nulls included, or a minimal form that drops null properties. Reading checks for
 * the opening brace, then tries the properties in the order skipNull, arr, val, opr. As soon as a
 * name breaks that order, it drops to a hash-based loop.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _StringExpression_DslJsonConverter implements Configuration {
    private final static Charset utf8 = Charset.forName("UTF-8");

    /**
     * Registering the same converter under all three roles lets DslJson both create new instances
     * through read and fill existing ones through bind.
     */
    public void configure(final DslJson __dsljson) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(StringExpression.class, objectConverter);
        __dsljson.registerReader(StringExpression.class, objectConverter);
        __dsljson.registerWriter(StringExpression.class, objectConverter);
    }

    /**
     * All fields are final and set once in the constructor, so the converter keeps no per-call
     * state between reads and writes.
     */
    public final static class ObjectFormatConverter implements FormatConverter<StringExpression>, JsonReader.BindObject<StringExpression> {
        /**
         * True when omitDefaults is off, which makes write use the full form that emits every
         * property, nulls included.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        /**
         * Element reader and writer for the strings inside the arr collection; the single val
         * string goes through StringConverter directly.
         */
        private final JsonReader.ReadObject<String> reader_arr;
        private final JsonWriter.WriteObject<String> writer_arr;

        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            reader_arr = StringConverter.READER;
            writer_arr = StringConverter.WRITER;
        }


        public StringExpression read(final JsonReader reader) throws IOException {
            // A JSON null literal yields null instead of an object; anything else must start with
            // '{', which bind checks.
            if (reader.wasNull()) return null;
            return bind(reader, new StringExpression());
        }

        /**
         * The quoted_ forms are used by the full writer and carry a leading comma for every
         * property but the first, so properties chain without a separator check; the name_ forms
         * are used by the minimal writer and by the exact name checks while reading.
         */
        private final static byte[] quoted_skipNull = "\"skipNull\":".getBytes(utf8);
        private final static byte[] name_skipNull = "skipNull".getBytes(utf8);
        private final static byte[] quoted_arr = ",\"arr\":".getBytes(utf8);
        private final static byte[] name_arr = "arr".getBytes(utf8);
        private final static byte[] quoted_val = ",\"val\":".getBytes(utf8);
        private final static byte[] name_val = "val".getBytes(utf8);
        private final static byte[] quoted_opr = ",\"opr\":".getBytes(utf8);
        private final static byte[] name_opr = "opr".getBytes(utf8);

        public final void write(final JsonWriter writer, final StringExpression instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte((byte) '{');
                // Full form example: with every property null the output is
                // {"skipNull":null,"arr":null,"val":null,"opr":null}.
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte((byte) '}');
                } else if (writeContentMinimal(writer, instance)) {
                    writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
                } else {
                    // Nothing was written, so the object is just {}.
                    writer.writeByte((byte) '}');
                }
            }
        }

        public void writeContentFull(final JsonWriter writer, final StringExpression instance) {
            writer.writeAscii(quoted_skipNull);
            // Null properties are still written as JSON null here so every instance produces the
            // same set of keys.
            if (instance.getSkipNull() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getSkipNull(), writer);
            }
            writer.writeAscii(quoted_arr);
            if (instance.getArr() == null) {
                writer.writeNull();
            } else {
                // arr is written as a JSON array, each element through writer_arr.
                writer.serialize(instance.getArr(), writer_arr);
            }
            writer.writeAscii(quoted_val);
            if (instance.getVal() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getVal(), writer);
            }
            writer.writeAscii(quoted_opr);
            if (instance.getOpr() == null) {
                writer.writeNull();
            } else {
                // The operator is written as its enum constant name in quotes, passed to
                // writeAscii without escaping.
                writer.writeByte((byte) '"');
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte((byte) '"');
            }
        }

        /**
         * Writes only the non-null properties, each as "name":value followed by a comma, and
         * returns whether anything was written so write knows whether a trailing comma must be
         * replaced.
         */
        public boolean writeContentMinimal(final JsonWriter writer, final StringExpression instance) {
            boolean hasWritten = false;
            if (instance.getSkipNull() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_skipNull);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                BoolConverter.serialize(instance.getSkipNull(), writer);
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            if (instance.getArr() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_arr);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                writer.serialize(instance.getArr(), writer_arr);
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            if (instance.getVal() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_val);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                StringConverter.serialize(instance.getVal(), writer);
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            if (instance.getOpr() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_opr);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                writer.writeByte((byte) '"');
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            return hasWritten;
        }

        @SuppressWarnings("all")
        public StringExpression bind(final JsonReader reader, final StringExpression instance) throws IOException {
            // bind starts on the current token, so the caller must have advanced the reader onto
            // the object's opening brace.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            // Moves onto the first property name, or onto '}' for an empty object, which is where
            // bindContent expects to start.
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @SuppressWarnings("all")
        public StringExpression readContent(final JsonReader reader) throws IOException {
            StringExpression instance = new StringExpression();
            bindContent(reader, instance);
            return instance;
        }

        @SuppressWarnings("all")
        public void bindContent(final JsonReader reader, final StringExpression instance) throws IOException {
            // Empty object: no setter runs and the instance keeps whatever values it already had.
            if (reader.last() == '}') return;
            // Fast path: each property is matched in the writer's order by a cheap weak hash and
            // then confirmed by comparing the exact name bytes; any mismatch hands the
            // already-read name to bindSlow.
            if (reader.fillNameWeakHash() == 850 && reader.wasLastName(name_skipNull)) {
                reader.getNextToken();
                instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                // After each value the next token must be '}' to finish, leaving later properties
                // untouched, or ',' to continue; anything else is a parse error.
                if (reader.getNextToken() == '}') return;
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
                if (reader.fillNameWeakHash() == 325 && reader.wasLastName(name_arr)) {
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(reader_arr));
                    if (reader.getNextToken() == '}') return;
                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                    reader.getNextToken();
                    if (reader.fillNameWeakHash() == 323 && reader.wasLastName(name_val)) {
                        reader.getNextToken();
                        instance.setVal(StringConverter.READER.read(reader));
                        if (reader.getNextToken() == '}') return;
                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                        reader.getNextToken();
                        if (reader.fillNameWeakHash() == 337 && reader.wasLastName(name_opr)) {
                            reader.getNextToken();
                            // A JSON null for opr sets the field to null explicitly instead of
                            // leaving its prior value.
                            instance.setOpr(reader.wasNull()
                                    ? null
                                    : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                            if (reader.getNextToken() == '}') return;
                            // Properties after the fourth, such as unknown keys or repeats, are
                            // read by bindSlow; a repeated name overwrites the earlier value.
                            if (reader.last() == ',') {
                                reader.getNextToken();
                                reader.fillNameWeakHash();
                                bindSlow(reader, instance, 4);
                            }
                            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
                        } else {
                            bindSlow(reader, instance, 3);
                        }
                    } else {
                        bindSlow(reader, instance, 2);
                    }
                } else {
                    bindSlow(reader, instance, 1);
                }
            } else {
                // The current name has already been read by fillNameWeakHash, so bindSlow resolves
                // it through getLastHash instead of reading it again.
                bindSlow(reader, instance, 0);
            }
        }

        private void bindSlow(final JsonReader reader, final StringExpression instance, int index) throws IOException {
            // Matches the name read before the call by its full hash; each case reads one
            // property's value and advances past it, so reader.last() is then ',' or '}'.
            switch (reader.getLastHash()) {
                case -1222469624: {
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull()
                            ? null
                            : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                }
                case 695144472: {
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(reader_arr));
                    reader.getNextToken();
                    break;
                }
                case -23311165: {
                    reader.getNextToken();
                    instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case -1809451140: {
                    reader.getNextToken();
                    instance.setVal(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                // Unknown names are tolerated: the value is skipped whole, whatever its JSON type.
                default: {
                    // unknown property
                    reader.getNextToken();
                    reader.skip();
                    break;
                }
            }
            // Each further property is preceded by a comma; fillName reads the name and returns
            // its hash for the same case table, so properties may come in any order.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case -1222469624: {
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull()
                                ? null
                                : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 695144472: {
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(reader_arr));
                        reader.getNextToken();
                        break;
                    }
                    case -23311165: {
                        reader.getNextToken();
                        instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -1809451140: {
                        reader.getNextToken();
                        instance.setVal(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    default: {
                        // unknown property
                        reader.getNextToken();
                        reader.skip();
                        break;
                    }
                }
            }
            // The loop stops at the first token that is not a comma, and that token must close the
            // object.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
