/*
 * Converts IDExpression objects to and from JSON objects with the properties skipNull, arr, val
 * and opr, using the dsl-json library. configure registers one ObjectFormatConverter as binder,
 * reader and writer. skipNull is a nullable Boolean, arr is a collection of strings, val is a
 * string and opr is an enum written by its constant name. Output is either every property, with
 * nulls, or only the non-null ones when the DslJson instance omits defaults. Reading expects the
 * order skipNull, arr, val, opr, and on the first mismatch falls back to a hash switch that
 * accepts any order and skips unknown names.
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

public class _IDExpression_DslJsonConverter implements Configuration {

    /**
     * Used only to encode the fixed property names below into bytes once.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson dslJson) {
        // One instance backs all three registrations, so reading, binding and writing IDExpression
        // share its state.
        ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
        dslJson.registerBinder(IDExpression.class, objectConverter);
        dslJson.registerReader(IDExpression.class, objectConverter);
        dslJson.registerWriter(IDExpression.class, objectConverter);

    }

    public static final class ObjectFormatConverter implements FormatConverter<IDExpression>, JsonReader.BindObject<IDExpression> {

        /**
         * Inverse of omitDefaults; write uses it to choose full output or minimal output.
         */
        private final boolean alwaysSerialize;
        private final DslJson dslJson;
        private final JsonReader.ReadObject<String> arrReader;
        private final JsonWriter.WriteObject<String> arrWriter;

        public ObjectFormatConverter(DslJson dslJson) {
            this.alwaysSerialize = !dslJson.omitDefaults;
            this.dslJson = dslJson;
            // arr holds plain strings, so the library's built-in string reader and writer are used
            // directly with no registry lookup.
            this.arrReader = StringConverter.READER;
            this.arrWriter = StringConverter.WRITER;
        }

        @Override
        public IDExpression read(JsonReader reader) throws IOException {
            // A JSON null yields null rather than an empty instance.
            if (reader.wasNull()) return null;
            return bind(reader, new IDExpression());
        }

        /**
         * skipNull is always first in full output, so only its prefix has no leading comma; every
         * later prefix follows a value.
         */
        private static final byte[] quotedSkipNull = "\"skipNull\":".getBytes(utf8);
        private static final byte[] nameSkipNull = "skipNull".getBytes(utf8);
        private static final byte[] quotedArr = ",\"arr\":".getBytes(utf8);
        private static final byte[] nameArr = "arr".getBytes(utf8);
        private static final byte[] quotedVal = ",\"val\":".getBytes(utf8);
        private static final byte[] nameVal = "val".getBytes(utf8);
        private static final byte[] quotedOpr = ",\"opr\":".getBytes(utf8);
        private static final byte[] nameOpr = "opr".getBytes(utf8);

        @Override
        public final void write(JsonWriter writer, IDExpression instance) {
            if (instance == null) {
                writer.writeNull();
                return;
            }
            writer.writeByte(JsonWriter.OBJECT_START);
            // Full mode always writes all four properties. For example, an empty instance gives
            // {"skipNull":null,"arr":null,"val":null,"opr":null}.
            if (alwaysSerialize) {
                writeContentFull(writer, instance);
                writer.writeByte(JsonWriter.OBJECT_END);
            } else {
                if (writeContentMinimal(writer, instance)) {
                    // writeContentMinimal ends each property with a comma. For example, with only
                    // skipNull set to true the buffer holds {"skipNull":true, and the last byte is
                    // overwritten with '}'.
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    // edge case: no values were written, need to write from scratch
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        @Override
        public void writeContentFull(JsonWriter writer, IDExpression instance) {
            writer.writeAscii(quotedSkipNull);
            if (instance.getSkipNull() == null) {
                writer.writeNull();
            } else {
                // Writes the literal true or false.
                BoolConverter.serialize(instance.getSkipNull(), writer);
            }
            writer.writeAscii(quotedArr);
            if (instance.getArr() == null) {
                writer.writeNull();
            } else {
                // Writes a JSON array whose elements go through the string writer.
                writer.serialize(instance.getArr(), arrWriter);
            }
            writer.writeAscii(quotedVal);
            if (instance.getVal() == null) {
                writer.writeNull();
            } else {
                // Unlike the enum name below, val is written as an escaped JSON string, so
                // arbitrary text is allowed.
                StringConverter.serialize(instance.getVal(), writer);
            }
            writer.writeAscii(quotedOpr);
            if (instance.getOpr() == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.QUOTE);
                // The enum name is copied by writeAscii with no escaping, relying on the constant
                // names being ASCII.
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        @Override
        public boolean writeContentMinimal(JsonWriter writer, IDExpression instance) {
            // Reports whether any property was written, so write knows a trailing comma is present
            // to replace.
            boolean hasWritten = false;
            if (instance.getSkipNull() != null) {
                hasWritten = true;
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameSkipNull);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getSkipNull(), writer);
                writer.writeByte(JsonWriter.COMMA);
            }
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
                StringConverter.serialize(instance.getVal(), writer);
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
        public IDExpression bind(JsonReader reader, IDExpression instance) throws IOException {
            // The reader must be on '{'. Properties missing from the JSON leave the passed
            // instance's existing values in place.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();

            bindContent(reader, instance);
            return instance;
        }

        @Override
        public IDExpression readContent(JsonReader reader) throws IOException{
            // Used when '{' has already been consumed and the reader is on the first name or '}'.
            IDExpression instance = new IDExpression();
            bindContent(reader, instance);
            return instance;
        }

        public void bindContent(JsonReader reader, IDExpression instance) throws IOException {
            // An empty object leaves every field unchanged.
            if (reader.last() == '}') return;

            // The weak hash is a quick filter and wasLastName checks the exact name bytes. Any
            // mismatch, including a known name out of order, hands the current name to bindSlow.
            if (reader.fillNameWeakHash() == 850 && reader.wasLastName(nameSkipNull)) {
                reader.getNextToken();
                // The nullable reader maps JSON null to a null Boolean instead of failing.
                instance.setSkipNull(com.dslplatform.json.BoolConverter.NULLABLE_READER.read(reader));
            } else {
                bindSlow(reader, instance, 0);
                return;
            }
            // After each value, '}' ends reading early and ',' leads to the next expected name.
            // Any other token is a parse error.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();

            if (reader.fillNameWeakHash() == 325 && reader.wasLastName(nameArr)) {
                reader.getNextToken();
                instance.setArr(reader.readCollection(arrReader));
            } else {
                bindSlow(reader, instance, 1);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();

            if (reader.fillNameWeakHash() == 323 && reader.wasLastName(nameVal)) {
                reader.getNextToken();
                // val is read as a JSON string with the library's string reader.
                instance.setVal(com.dslplatform.json.StringConverter.READER.read(reader));
            } else {
                bindSlow(reader, instance, 2);
                return;
            }
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
            reader.getNextToken();

            if (reader.fillNameWeakHash() == 337 && reader.wasLastName(nameOpr)) {
                reader.getNextToken();
                // A JSON null sets opr to null; otherwise the Operator enum converter parses the
                // quoted name.
                instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
            } else {
                bindSlow(reader, instance, 3);
                return;
            }
            if (reader.getNextToken() == '}') return;
            // Properties after the four known ones go to bindSlow. The name is read first so that
            // getLastHash in bindSlow refers to it.
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 4);
            }
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

        /**
         * The first switch reuses the hash of the name the caller has already read; later names
         * are read by fillName, which returns their hash. Each known case reads the value into the
         * field its body sets, so a repeated name overwrites the earlier value. Unrecognised names
         * have their values skipped.
         */
        private void bindSlow(JsonReader reader, IDExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case -23311165:
                    reader.getNextToken();
                    instance.setSkipNull(com.dslplatform.json.BoolConverter.NULLABLE_READER.read(reader));
                    // Moves past the value to ',' or '}', which the loop condition tests.
                    reader.getNextToken();
                    break;
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(arrReader));
                    reader.getNextToken();
                    break;
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(com.dslplatform.json.StringConverter.READER.read(reader));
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
                    case -23311165:
                        reader.getNextToken();
                        instance.setSkipNull(com.dslplatform.json.BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    case 695144472:
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(arrReader));
                        reader.getNextToken();
                        break;
                    case -1809451140:
                        reader.getNextToken();
                        instance.setVal(com.dslplatform.json.StringConverter.READER.read(reader));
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
            // The loop ends at the first token that is not ','; anything but '}' there is
            // malformed.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
