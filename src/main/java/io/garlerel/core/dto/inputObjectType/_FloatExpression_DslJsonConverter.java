/*
 * Registers one converter object with DslJson as the binder, reader and writer for
 * FloatExpression, whose properties are skipNull, arr (a collection of floats), val and opr. write
 * chooses between the full form, which always emits all four keys, and the minimal form, which
 * emits only non-null properties, based on the omitDefaults setting of the DslJson instance. read
 * and bind check the opening brace and pass to bindContent. bindContent reads properties quickly
 * while they arrive in declared order and falls back to bindSlow, which matches each name by hash
 * in any order and skips unknown ones. opr is written and read as an Operator constant name.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _FloatExpression_DslJsonConverter implements Configuration {

    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(final DslJson dslJson) {
        // One shared converter is registered for all three roles on this DslJson.
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);

        dslJson.registerBinder(FloatExpression.class, objectConverter);
        dslJson.registerReader(FloatExpression.class, objectConverter);
        dslJson.registerWriter(FloatExpression.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<FloatExpression>,
            JsonReader.BindObject<FloatExpression> {

        /**
         * True when omitDefaults is off; write then emits every property, writing null for absent
         * ones.
         */
        private final boolean alwaysSerialize;
        private final DslJson dslJson;

        /**
         * The arr element converters come straight from NumberConverter rather than a dslJson
         * lookup; the nullable reader accepts null elements in the array.
         */
        private final JsonReader.ReadObject<Float> arrReader;
        private final JsonWriter.WriteObject<Float> arrWriter;

        public ObjectFormatConverter(final DslJson dslJson) {
            this.alwaysSerialize = !dslJson.omitDefaults;
            this.dslJson = dslJson;
            this.arrReader = NumberConverter.NULLABLE_FLOAT_READER;
            this.arrWriter = NumberConverter.FLOAT_WRITER;
        }

        @Override
        public FloatExpression read(final JsonReader reader) throws IOException {
            // A JSON null gives a null result; otherwise a fresh FloatExpression is bound, so
            // properties absent from the input keep its starting values.
            if (reader.wasNull()) return null;
            return bind(reader, new FloatExpression());
        }

        /**
         * Only the first full-form fragment, quotedSkipNull, has no leading comma, since
         * writeContentFull always starts with skipNull; the bare names serve the minimal writer
         * and the wasLastName checks.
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
        public final void write(final JsonWriter writer, final FloatExpression instance) {
            if (instance == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else {
                    // Every property in the minimal form ends with a comma, so when one was
                    // written the final comma is overwritten with }. Example: skipNull true and
                    // val 1.5 give {"skipNull":true,"val":1.5, which becomes
                    // {"skipNull":true,"val":1.5}; with nothing set the output is {}.
                    if (writeContentMinimal(writer, instance)) {
                        writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                    } else writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        @Override
        public void writeContentFull(final JsonWriter writer, final FloatExpression instance) {
            // Fixed order skipNull, arr, val, opr, each absent value written as JSON null.
            writer.writeAscii(quotedSkipNull);
            if (instance.getSkipNull() == null) writer.writeNull();
            else BoolConverter.serialize(instance.getSkipNull(), writer);
            writer.writeAscii(quotedArr);
            if (instance.getArr() == null) writer.writeNull();
            else writer.serialize(instance.getArr(), arrWriter);
            writer.writeAscii(quotedVal);
            // val is unboxed with floatValue only after the null check, so a null val becomes JSON
            // null instead of failing.
            if (instance.getVal() == null) writer.writeNull();
            else NumberConverter.serialize(instance.getVal().floatValue(), writer);
            writer.writeAscii(quotedOpr);
            if (instance.getOpr() == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        @Override
        public boolean writeContentMinimal(final JsonWriter writer, final FloatExpression instance) {
            // Each present property is followed by a comma; the returned flag tells write whether
            // the last byte is such a comma.
            boolean hasWritten = false;
            if (instance.getSkipNull() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameSkipNull);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getSkipNull(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getArr() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameArr);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getArr(), arrWriter);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getVal() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameVal);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getVal().floatValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getOpr() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(nameOpr);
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
        public FloatExpression bind(final JsonReader reader, final FloatExpression instance) throws IOException {
            // The reader must be on { and is advanced to the first name, or to } for an empty
            // object, before bindContent runs.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public FloatExpression readContent(final JsonReader reader) throws IOException {
            // No brace check or advance: the caller must already stand on the first token after {.
            FloatExpression instance = new FloatExpression();
            bindContent(reader, instance);
            return instance;
        }

        public void bindContent(final JsonReader reader, final FloatExpression instance) throws IOException {
            byte nextToken;
            // Returning here leaves every field of the instance as it was.
            if (reader.last() == '}') {
                // small optimization for empty objects
                return;
            }
            // Fast path for the declared order skipNull, arr, val, opr: a weak hash match is
            // confirmed byte for byte by wasLastName. After each value, } ends the object with
            // later properties unchanged, and anything other than a comma is an error. A name that
            // is out of order or unknown goes to bindSlow, which resumes from that name. Example:
            // {"arr":[1.0],"skipNull":true} fails the first test and is read entirely by bindSlow.
            if (reader.fillNameWeakHash() == 850 && reader.wasLastName(nameSkipNull)) {
                nextToken = reader.getNextToken();
                // The nullable reader lets a JSON null set skipNull to null rather than fail.
                instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                nextToken = reader.getNextToken();
                if (nextToken == '}') {
                    return;
                }
                if (nextToken != ',') {
                    throw reader.newParseError("Expecting ',' for other mandatory properties");
                }
                nextToken = reader.getNextToken();
                if (reader.fillNameWeakHash() == 325 && reader.wasLastName(nameArr)) {
                    nextToken = reader.getNextToken();
                    // Elements are read with arrReader, so null entries in the array are accepted.
                    instance.setArr(reader.readCollection(arrReader));
                    nextToken = reader.getNextToken();
                    if (nextToken == '}') {
                        return;
                    }
                    if (nextToken != ',') {
                        throw reader.newParseError("Expecting ',' for other mandatory properties");
                    }
                    nextToken = reader.getNextToken();
                    if (reader.fillNameWeakHash() == 323 && reader.wasLastName(nameVal)) {
                        nextToken = reader.getNextToken();
                        // val uses the nullable float reader, so unlike opr it needs no separate
                        // wasNull check.
                        instance.setVal(NumberConverter.NULLABLE_FLOAT_READER.read(reader));
                        nextToken = reader.getNextToken();
                        if (nextToken == '}') {
                            return;
                        }
                        if (nextToken != ',') {
                            throw reader.newParseError("Expecting ',' for other mandatory properties");
                        }
                        nextToken = reader.getNextToken();
                        if (reader.fillNameWeakHash() == 337 && reader.wasLastName(nameOpr)) {
                            nextToken = reader.getNextToken();
                            // A JSON null clears opr; otherwise the value is parsed by name as an
                            // Operator constant.
                            instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                            nextToken = reader.getNextToken();
                            // After opr, the last declared property, only extra properties may
                            // follow; bindSlow reads or skips them, and the object must then close
                            // with }.
                            if (nextToken != '}') {
                                if (reader.last() == ',') {
                                    nextToken = reader.getNextToken();
                                    // The name is read here so that bindSlow, which begins with
                                    // getLastHash, sees it.
                                    reader.fillNameWeakHash();
                                    bindSlow(reader, instance, 4);
                                }
                                if (reader.last() != '}') {
                                    throw reader.newParseError("Expecting '}' for object end");
                                }
                            }
                            return;
                        }
                        bindSlow(reader, instance, 3);
                        return;
                    }
                    bindSlow(reader, instance, 2);
                    return;
                }
                bindSlow(reader, instance, 1);
                return;
            }
            bindSlow(reader, instance, 0);
        }

        /**
         * Reads the property whose name is already consumed by switching on the reader's last
         * hash, then repeats for each comma-separated property, reading names with fillName. A
         * known name overwrites its field, so with duplicate keys the last one wins. The loop
         * stops at the first non-comma token after a value, which must close the object.
         */
        private void bindSlow(final JsonReader reader, final FloatExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case -23311165:
                    reader.getNextToken();
                    instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(arrReader));
                    reader.getNextToken();
                    break;
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(NumberConverter.NULLABLE_FLOAT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1222469624:
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                // Unknown property: move onto its value and skip the whole value.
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
                        instance.setSkipNull(BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    case 695144472:
                        reader.getNextToken();
                        instance.setArr(reader.readCollection(arrReader));
                        reader.getNextToken();
                        break;
                    case -1809451140:
                        reader.getNextToken();
                        instance.setVal(NumberConverter.NULLABLE_FLOAT_READER.read(reader));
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

            // Anything but } after the last value, such as a missing comma between properties, is
            // rejected here.
            if (reader.last() != '}') {
                throw reader.newParseError("Expecting '}' for object end");
            }
        }
    }
}
