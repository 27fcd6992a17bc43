/*
 * Serializes SortExpression objects to DSL-JSON objects holding arr, val and opr, and parses them
 * back. A single ObjectFormatConverter is registered for binding, reading and writing, and holds
 * the Sort element converters it found at construction. The writer picks a complete form or a
 * null-skipping form from the DslJson omitDefaults flag. Parsing enters through read or
 * readContent, tries the fixed order arr, val, opr in bindContent, and switches to bindSlow when a
 * name is out of order or unknown.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType.Sort;
import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;
import io.garlerel.core.dto.enumType._Sort_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _SortExpression_DslJsonConverter implements Configuration {
    /**
     * Only needed to encode the constant property names into bytes once at class load.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");


    /**
     * Registering the same converter for all three roles means binding into an existing
     * SortExpression and creating a new one share one code path.
     */
    public void configure(com.dslplatform.json.DslJson __dsljson) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(SortExpression.class, objectConverter);
        __dsljson.registerReader(SortExpression.class, objectConverter);
        __dsljson.registerWriter(SortExpression.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<SortExpression>, JsonReader.BindObject<SortExpression> {
        /**
         * Set from the inverse of omitDefaults; when true, null properties are still written, as
         * the null literal.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        /**
         * Sort converters for the elements of arr, resolved once when this converter is built; a
         * Sort converter added to the DslJson afterwards is not used here.
         */
        private final JsonReader.ReadObject<Sort> reader_arr;
        private final JsonWriter.WriteObject<Sort> writer_arr;

        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;

            this.reader_arr = __dsljson.tryFindReader(Sort.class);
            this.writer_arr = __dsljson.tryFindWriter(Sort.class);
        }

        /**
         * Returns null for a JSON null; any other value must start with '{' and is bound into a
         * new SortExpression.
         */
        public SortExpression read(final JsonReader reader) throws IOException {
            if (reader.wasNull()) {
                return null;
            }
            return bind(reader, new SortExpression());
        }

        /**
         * Full mode always writes arr first, so only the val and opr prefixes carry the separating
         * comma; the plain names are used by minimal writing and by the exact name checks during
         * parsing.
         */
        private static final byte[] quoted_arr = "\"arr\":".getBytes(utf8);
        private static final byte[] name_arr = "arr".getBytes(utf8);
        private static final byte[] quoted_val = ",\"val\":".getBytes(utf8);
        private static final byte[] name_val = "val".getBytes(utf8);
        private static final byte[] quoted_opr = ",\"opr\":".getBytes(utf8);
        private static final byte[] name_opr = "opr".getBytes(utf8);

        /**
         * Minimal mode leaves a comma after every property it writes, and that final comma becomes
         * the closing brace: only val set gives {"val":"X", and then {"val":"X"}. When no property
         * is set the result is {}.
         */
        public final void write(final JsonWriter writer, final SortExpression instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte((byte) '{');
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte((byte)'}');
                } else if (writeContentMinimal(writer, instance)) {
                    // Overwrites the last byte written, which is the comma left by the final
                    // property.
                    writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
                } else {
                    writer.writeByte((byte)'}');
                }
            }
        }

        /**
         * Emits all three properties in fixed order between the braces added by write; absent
         * values appear as null rather than being omitted.
         */
        public void writeContentFull(final JsonWriter writer, final SortExpression instance) {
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
                // The enum name goes out unescaped between quotes, which relies on constant
                // names needing no escaping.
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
            writer.writeAscii(quoted_opr);
            if (instance.getOpr() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        /**
         * Skips null properties, follows each written one with a comma and reports whether
         * anything was written, which write needs before overwriting the last byte.
         */
        public boolean writeContentMinimal(final JsonWriter writer, final SortExpression instance) {
            boolean hasWritten = false;
            if (instance.getArr() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_arr);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                writer.serialize(instance.getArr(), writer_arr);
                writer.writeByte((byte)',');
                hasWritten = true;
            }
            if (instance.getVal() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_val);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte((byte)',');
                hasWritten = true;
            }
            if (instance.getOpr() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_opr);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte((byte)',');
                hasWritten = true;
            }
            return hasWritten;
        }


        /**
         * Requires the current token to be '{', steps to the first name or '}', and fills the
         * supplied instance in place; fields the JSON does not mention are left unchanged.
         */
        public SortExpression bind(final JsonReader reader, final SortExpression instance) throws IOException {
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Expects the opening '{' to be consumed already, with the reader on the first name or on
         * '}'.
         */
        public SortExpression readContent(final JsonReader reader) throws IOException {
            final SortExpression instance = new SortExpression();
            bindContent(reader, instance);
            return instance;
        }
        /**
         * Each expected name is tested first by weak hash and then by exact bytes, so only the
         * real name stays on the fast path. If the JSON starts with opr, the arr check fails and
         * bindSlow reads opr and everything after it.
         */
        public void bindContent(final JsonReader reader, final SortExpression instance) throws IOException {
            // {} binds nothing and leaves the instance untouched.
            if (reader.last() == '}') return;
            if (reader.fillNameWeakHash() == 325 && reader.wasLastName(name_arr)) {
                reader.getNextToken();
                instance.setArr(reader.readCollection(reader_arr));
                // A closing brace after any property ends binding early, with the remaining fields
                // unchanged.
                if (reader.getNextToken() == '}') return;
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
                if (reader.fillNameWeakHash() == 323 && reader.wasLastName(name_val)) {
                    reader.getNextToken();
                    // A JSON null sets val to null without calling the Sort enum reader.
                    instance.setVal(reader.wasNull() ? null : _Sort_DslJsonConverter.EnumConverter.readStatic(reader));
                    if (reader.getNextToken() == '}') return;
                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                    reader.getNextToken();
                    if (reader.fillNameWeakHash() == 337 && reader.wasLastName(name_opr)) {
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        // Any properties after opr are passed to bindSlow after fillNameWeakHash
                        // reads the next name for it.
                        if (reader.getNextToken() != '}') {
                            if (reader.last() == ',') {
                                reader.getNextToken();
                                reader.fillNameWeakHash();
                                bindSlow(reader, instance, 3);
                            }
                            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
                        }
                        return;
                    } else {
                        bindSlow(reader, instance, 2);
                        return;
                    }
                } else {
                    bindSlow(reader, instance, 1);
                    return;
                }
            } else {
                bindSlow(reader, instance, 0);
            }
        }

        /**
         * Dispatches the already-read property on its full name hash, then reads each further
         * comma-separated property with fillName the same way. Unrecognised names are skipped, a
         * repeated name overwrites the earlier value, and the object must end with '}'.
         */
        private void bindSlow(final JsonReader reader, final SortExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                default: {
                    // For an unknown name, step onto its value and skip it, including any nested
                    // object or array.
                    reader.getNextToken();
                    reader.skip();
                }
                    break;
                case 695144472: {
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(reader_arr));
                    reader.getNextToken();
                }
                    break;
                case -1809451140: {
                    reader.getNextToken();
                    instance.setVal(reader.wasNull() ? null : _Sort_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                }
                    break;
                case -1222469624: {
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                }
                    break;
            }
            // Runs while a comma follows the last value; once it stops, only '}' is accepted, so a
            // missing comma or a stray token is reported as a parse error.
            while(reader.last() == ',') {
                reader.getNextToken();
                switch(reader.fillName()) {
                    default: {
                        reader.getNextToken();
                        reader.skip();
                    }
                        break;
                    case 695144472: {
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(reader_arr));
                        reader.getNextToken();
                    }
                        break;
                    case -1809451140: {
                        reader.getNextToken();
                        instance.setVal(reader.wasNull() ? null : _Sort_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                    }
                        break;
                    case -1222469624: {
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                    }
                        break;
                }
            }
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
