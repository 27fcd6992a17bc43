/*
 * Reads and writes BooleanExpression as JSON for DSL-JSON. configure registers one
 * ObjectFormatConverter as binder, reader and writer. Depending on the DslJson omitDefaults
 * setting, write emits either every field or only the non-null ones, while read and bind parse an
 * object into a new or supplied instance. Parsing first tries the fields in the order the writer
 * emits them (skipNull, arr, val, opr) and falls back to bindSlow, which accepts any order and
 * skips unknown names. Fields absent from the input keep whatever the instance already holds.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _BooleanExpression_DslJsonConverter implements Configuration {
    /**
     * Used in the getBytes calls below to encode the ASCII property names once, as static
     * constants, instead of on every write.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(final DslJson __dsljson) {
        // One converter object serves binding, reading and writing, so its alwaysSerialize flag
        // and array reader and writer are shared by all three.
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(BooleanExpression.class, objectConverter);
        __dsljson.registerReader(BooleanExpression.class, objectConverter);
        __dsljson.registerWriter(BooleanExpression.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<BooleanExpression>, JsonReader.BindObject<BooleanExpression> {

        /**
         * Copied from the DslJson instance in the constructor, so a later change to omitDefaults
         * does not affect a converter that already exists.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        /**
         * Element reader and writer for arr; the nullable reader lets JSON null entries inside the
         * array come through as null Booleans.
         */
        private final JsonReader.ReadObject<Boolean> reader_arr;
        private final JsonWriter.WriteObject<Boolean> writer_arr;

        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            reader_arr = BoolConverter.NULLABLE_READER;
            writer_arr = BoolConverter.WRITER;
        }

        @Override
        public BooleanExpression read(final JsonReader reader) throws IOException {
            // A JSON null yields a null result rather than an instance with defaults; otherwise a
            // fresh instance (opr EQ, skipNull false) is filled by bind.
            if (reader.wasNull()) return null;
            return bind(reader, new BooleanExpression());
        }

        /**
         * Keys for writeContentFull: skipNull is written first and so has no leading comma, while
         * the other three carry one, giving for example
         * {"skipNull":false,"arr":null,"val":true,"opr":"EQ"}.
         */
        private static final byte[] quoted_skipNull = ("\"" + "skipNull" + "\":").getBytes(_BooleanExpression_DslJsonConverter.utf8);
        /**
         * Bare names serve writeContentMinimal, which adds the quotes and colon itself, and the
         * fast path of bindContent, which uses them to confirm a name after its hash has matched.
         */
        private static final byte[] name_skipNull = "skipNull".getBytes(_BooleanExpression_DslJsonConverter.utf8);
        private static final byte[] quoted_arr = (",\"" + "arr" + "\":").getBytes(_BooleanExpression_DslJsonConverter.utf8);
        private static final byte[] name_arr = "arr".getBytes(_BooleanExpression_DslJsonConverter.utf8);
        private static final byte[] quoted_val = (",\"" + "val" + "\":").getBytes(_BooleanExpression_DslJsonConverter.utf8);
        private static final byte[] name_val = "val".getBytes(_BooleanExpression_DslJsonConverter.utf8);
        private static final byte[] quoted_opr = (",\"" + "opr" + "\":").getBytes(_BooleanExpression_DslJsonConverter.utf8);
        private static final byte[] name_opr = "opr".getBytes(_BooleanExpression_DslJsonConverter.utf8);

        @Override
        public final void write(final JsonWriter writer, final BooleanExpression instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.OBJECT_START);
                // With omitDefaults off, every field is written, nulls included; otherwise
                // writeContentMinimal writes only the non-null fields, each followed by a comma.
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else if (writeContentMinimal(writer, instance)) {
                    // overwrite the trailing comma with the closing brace
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    // Nothing was written, so the result is just {} and there is no trailing comma
                    // to replace.
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        /**
         * The order written here is the order that the fast path of bindContent expects; changing
         * one without the other sends every parse to bindSlow.
         */
        @Override
        public void writeContentFull(final JsonWriter writer, final BooleanExpression instance) {
            writer.writeAscii(quoted_skipNull);
            if (instance.getSkipNull() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getSkipNull(), writer);
            }
            writer.writeAscii(quoted_arr);
            if (instance.getArr() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getArr(), writer_arr);
            }
            writer.writeAscii(quoted_val);
            if (instance.getVal() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getVal(), writer);
            }
            writer.writeAscii(quoted_opr);
            // opr is written as its quoted enum constant name, which
            // _Operator_DslJsonConverter.EnumConverter.readStatic reads back in bindContent and
            // bindSlow.
            if (instance.getOpr() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        @Override
        public boolean writeContentMinimal(final JsonWriter writer, final BooleanExpression instance) {
            // hasWritten tells write whether a trailing comma exists to overwrite. Because opr and
            // skipNull start as EQ and false, a fresh instance still writes both. For example,
            // skipNull false, arr null, val true and opr EQ give
            // "skipNull":false,"val":true,"opr":"EQ", and write turns the last comma into the
            // closing brace.
            boolean hasWritten = false;
            if (instance.getSkipNull() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_skipNull);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getSkipNull(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getArr() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_arr);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getArr(), writer_arr);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getVal() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_val);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getVal(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getOpr() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_opr);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        @Override
        public BooleanExpression bind(final JsonReader reader, final BooleanExpression instance) throws IOException {
            // The reader must be positioned on '{'; getNextToken then moves it to the first name,
            // or to '}' for an empty object, before bindContent runs.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public BooleanExpression readContent(final JsonReader reader) throws IOException {
            // Unlike bind, this makes no '{' check: the caller must already have consumed the
            // object start and left the reader on the first name or on '}'.
            final BooleanExpression instance = new BooleanExpression();
            bindContent(reader, instance);
            return instance;
        }

        // fast path for properties in the expected order, falls back to bindSlow otherwise
        public void bindContent(final JsonReader reader, final BooleanExpression instance) throws IOException {
            // An empty object {} leaves the instance untouched, so opr stays EQ and skipNull stays
            // false.
            if (reader.last() == '}') return;
            // The cheap weak hash is compared first, and wasLastName confirms the exact bytes; on
            // a mismatch, bindSlow takes over the current name together with the position reached
            // (0 here).
            if (reader.fillNameWeakHash() == 850 && reader.wasLastName(name_skipNull)) {
                reader.getNextToken();
                instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                // Every fast-path step returns early on '}', so an object holding only a leading
                // subset of the expected fields, such as {"skipNull":true}, is accepted.
                if (reader.getNextToken() == '}') return;
                // After a value, any token other than ',' or '}' is a parse error.
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
            } else {
                bindSlow(reader, instance, 0);
                return;
            }
            if (reader.fillNameWeakHash() == 325 && reader.wasLastName(name_arr)) {
                reader.getNextToken();
                instance.setArr(reader.readCollection(reader_arr));
                if (reader.getNextToken() == '}') return;
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
            } else {
                bindSlow(reader, instance, 1);
                return;
            }
            if (reader.fillNameWeakHash() == 323 && reader.wasLastName(name_val)) {
                reader.getNextToken();
                instance.setVal(BoolConverter.NULLABLE_READER.read(reader));
                if (reader.getNextToken() == '}') return;
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
            } else {
                bindSlow(reader, instance, 2);
                return;
            }
            if (reader.fillNameWeakHash() == 337 && reader.wasLastName(name_opr)) {
                reader.getNextToken();
                // A JSON null sets opr to null, replacing the EQ default instead of leaving it as
                // it was.
                instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
            } else {
                bindSlow(reader, instance, 3);
                return;
            }
            // Once all four expected fields are read, any further entries, whether unknown or
            // repeated names, go through bindSlow; fillNameWeakHash runs first so that getLastHash
            // in bindSlow refers to that name.
            if (reader.getNextToken() == '}') return;
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 4);
            }
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * Handles the name already read by the caller, then loops over the remaining entries in
         * any order. A repeated name calls its setter again, so the last occurrence wins.
         */
        private void bindSlow(final JsonReader reader, final BooleanExpression instance, int index) throws IOException {
            // Each case calls the setter for one field, then getNextToken moves to the ',' or '}'
            // that follows the value.
            switch (reader.getLastHash()) {
                case -1809451140: {
                    reader.getNextToken();
                    instance.setVal(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case -1222469624: {
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                }
                case -23311165: {
                    reader.getNextToken();
                    instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 695144472: {
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(reader_arr));
                    reader.getNextToken();
                    break;
                }
                // For an unknown name, the value is skipped whole, nested objects or arrays
                // included, and no field changes.
                default: {
                    reader.getNextToken();
                    reader.skip();
                    break;
                }
            }
            // The loop runs while a ',' follows the last value; any other token ends it.
            do {
                if (reader.last() == ',') {
                    reader.getNextToken();
                } else {
                    break;
                }
                // fillName reads the next name and returns its hash for the same dispatch as the
                // first switch.
                switch (reader.fillName()) {
                    case -1809451140: {
                        reader.getNextToken();
                        instance.setVal(BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -1222469624: {
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    }
                    case -23311165: {
                        reader.getNextToken();
                        instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 695144472: {
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(reader_arr));
                        reader.getNextToken();
                        break;
                    }
                    default: {
                        reader.getNextToken();
                        reader.skip();
                        break;
                    }
                }
            } while (true);
            // The first token that is not a comma must close the object, otherwise parsing fails.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
