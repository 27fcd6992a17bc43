/*
 * Converts FuncExpression objects to and from JSON objects with the properties arr, val and opr,
 * using the dsl-json library. configure builds one ObjectFormatConverter and registers it as
 * binder, reader and writer, so all three roles share its cached Func element reader and writer.
 * Writing emits every property, with null for empty ones, unless the DslJson instance omits
 * defaults; in that case only non-null properties are written. Reading first expects the
 * properties in the order arr, val, opr. At the first name that does not match, it hands over to a
 * hash switch that accepts any order and skips unknown names.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType.Func;
import io.garlerel.core.dto.enumType._Func_DslJsonConverter;
import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _FuncExpression_DslJsonConverter implements Configuration {

    /**
     * Used only to turn the fixed property names below into byte arrays once, at class load.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson dslJson) {
        // A single converter instance serves all three registrations, so reading, binding and
        // writing FuncExpression share the same cached Func converters.
        ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
        dslJson.registerBinder(FuncExpression.class, objectConverter);
        dslJson.registerReader(FuncExpression.class, objectConverter);
        dslJson.registerWriter(FuncExpression.class, objectConverter);

    }

    public static final class ObjectFormatConverter implements FormatConverter<FuncExpression>, JsonReader.BindObject<FuncExpression> {

        /**
         * Inverse of omitDefaults; write uses it to choose between full output and minimal output.
         */
        private final boolean alwaysSerialize;
        private final DslJson dslJson;
        /**
         * Looked up once when the converter is built, so each arr element is read and written
         * without a fresh registry lookup.
         */
        private final JsonReader.ReadObject<Func> arrReader;
        private final JsonWriter.WriteObject<Func> arrWriter;

        public ObjectFormatConverter(DslJson dslJson) {
            this.alwaysSerialize = !dslJson.omitDefaults;
            this.dslJson = dslJson;
            this.arrReader = dslJson.tryFindReader(Func.class);
            this.arrWriter = dslJson.tryFindWriter(Func.class);
        }

        @Override
        public FuncExpression read(JsonReader reader) throws IOException {
            // A JSON null yields null rather than an empty instance.
            if (reader.wasNull()) return null;
            return bind(reader, new FuncExpression());
        }

        /**
         * Only the first property's prefix lacks a leading comma, because writeContentFull always
         * writes arr first and every later prefix follows a value.
         */
        private static final byte[] quotedArr = "\"arr\":".getBytes(utf8);
        private static final byte[] nameArr = "arr".getBytes(utf8);
        private static final byte[] quotedVal = ",\"val\":".getBytes(utf8);
        private static final byte[] nameVal = "val".getBytes(utf8);
        private static final byte[] quotedOpr = ",\"opr\":".getBytes(utf8);
        private static final byte[] nameOpr = "opr".getBytes(utf8);

        @Override
        public final void write(JsonWriter writer, FuncExpression instance) {
            if (instance == null) {
                writer.writeNull();
                return;
            }
            writer.writeByte(JsonWriter.OBJECT_START);
            // In full mode an instance with only val set still writes "arr":null and "opr":null
            // around the quoted val name.
            if (alwaysSerialize) {
                writeContentFull(writer, instance);
                writer.writeByte(JsonWriter.OBJECT_END);
            } else {
                if (writeContentMinimal(writer, instance)) {
                    // writeContentMinimal ends every property with a comma. For example, with only
                    // opr set the buffer holds {"opr":"NAME", and that final comma byte is
                    // overwritten with '}' instead of appending one.
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    // edge case: no values were written, need to write from scratch
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        @Override
        public void writeContentFull(JsonWriter writer, FuncExpression instance) {
            writer.writeAscii(quotedArr);
            if (instance.getArr() == null) {
                writer.writeNull();
            } else {
                // The collection is written as a JSON array, each element going through the cached
                // Func writer.
                writer.serialize(instance.getArr(), arrWriter);
            }
            writer.writeAscii(quotedVal);
            if (instance.getVal() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                // The constant name is copied by writeAscii without escaping, so the output relies
                // on enum names being plain ASCII.
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
            writer.writeAscii(quotedOpr);
            if (instance.getOpr() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        @Override
        public boolean writeContentMinimal(JsonWriter writer, FuncExpression instance) {
            // Tracks whether any property was written, so write knows whether a trailing comma
            // exists to overwrite.
            boolean hasWritten = false;
            if (instance.getArr() != null) {
                hasWritten = true;
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameArr);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getArr(), arrWriter);
                writer.writeByte(JsonWriter.COMMA);
            }
            if (instance.getVal() != null) {
                hasWritten = true;
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameVal);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.COMMA);
            }
            if (instance.getOpr() != null) {
                hasWritten = true;
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameOpr);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.COMMA);
            }
            return hasWritten;
        }


        @Override
        public FuncExpression bind(JsonReader reader, FuncExpression instance) throws IOException {
            // The reader must be positioned on '{'. Fields absent from the JSON keep whatever
            // value the passed instance already holds.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();

            bindContent(reader, instance);
            return instance;
        }

        @Override
        public FuncExpression readContent(JsonReader reader) throws IOException{
            // Used when the caller has already consumed '{'. The reader then sits on the first
            // name or on '}'.
            FuncExpression instance = new FuncExpression();
            bindContent(reader, instance);
            return instance;
        }

        public void bindContent(JsonReader reader, FuncExpression instance) throws IOException {
            // An empty object leaves every field unchanged.
            if (reader.last() == '}') return;

            // The weak hash is a cheap filter and wasLastName confirms the exact bytes. Any other
            // name, or the expected names in a different order, goes to bindSlow with the reader
            // still on that name.
            if (reader.fillNameWeakHash() == 325 && reader.wasLastName(nameArr)) {
                reader.getNextToken();
                instance.setArr(reader.readCollection(arrReader));
            } else {
                bindSlow(reader, instance, 0);
                return;
            }
            // A '}' after any value ends early, leaving later fields untouched. Anything other
            // than ',' or '}' is a parse error.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();

            if (reader.fillNameWeakHash() == 323 && reader.wasLastName(nameVal)) {
                reader.getNextToken();
                // A JSON null sets val to null; otherwise the Func enum converter parses the
                // quoted name.
                instance.setVal(reader.wasNull() ? null : _Func_DslJsonConverter.EnumConverter.readStatic(reader));
            } else {
                bindSlow(reader, instance, 1);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();

            if (reader.fillNameWeakHash() == 337 && reader.wasLastName(nameOpr)) {
                reader.getNextToken();
                instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
            } else {
                bindSlow(reader, instance, 2);
                return;
            }
            if (reader.getNextToken() == '}') return;
            // Extra properties after the three known ones go to bindSlow. fillNameWeakHash is
            // called first so that the name is read and bindSlow's getLastHash refers to it.
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 3);
            }
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * The caller has already read the current name, so the first switch reuses getLastHash;
         * each later name is read by fillName, which returns its hash. A repeated name overwrites
         * the earlier value. An unrecognised name has its value skipped, so unknown properties are
         * tolerated.
         */
        private void bindSlow(JsonReader reader, FuncExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(arrReader));
                    // Advances past the value to ',' or '}', which the loop below tests.
                    reader.getNextToken();
                    break;
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(reader.wasNull() ? null : _Func_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                case -1222469624:
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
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
                    case 695144472:
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(arrReader));
                        reader.getNextToken();
                        break;
                    case -1809451140:
                        reader.getNextToken();
                        instance.setVal(reader.wasNull() ? null : _Func_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    case -1222469624:
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            // Any token other than ',' ending the loop must close the object.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
