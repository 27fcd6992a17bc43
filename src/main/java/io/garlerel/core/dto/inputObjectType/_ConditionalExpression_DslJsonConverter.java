/*
 * Registers one converter object with DslJson as the binder, reader and writer for
 * ConditionalExpression, mapping its properties arr, val and opr to and from a JSON object.
 * Writing goes through write, which picks the full form (every property, nulls included) or the
 * minimal form (only non-null properties) from the DslJson omitDefaults setting. Reading goes
 * through read or bind, which check the opening brace and hand off to bindContent. That method
 * expects the properties in the order arr, val, opr and drops to bindSlow, a hash-dispatched loop,
 * as soon as the input leaves that order. Enum fields travel as their constant names in quotes.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType.Conditional;
import io.garlerel.core.dto.enumType._Conditional_DslJsonConverter;
import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _ConditionalExpression_DslJsonConverter implements Configuration {

    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(final DslJson dslJson) {
        // A single converter serves all three roles, so the Conditional reader and writer it
        // resolves in its constructor are looked up only once for this DslJson.
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);

        dslJson.registerBinder(ConditionalExpression.class, objectConverter);
        dslJson.registerReader(ConditionalExpression.class, objectConverter);
        dslJson.registerWriter(ConditionalExpression.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<ConditionalExpression>,
            JsonReader.BindObject<ConditionalExpression> {

        /**
         * True when omitDefaults is off; write then emits every property and writes null for
         * absent ones.
         */
        private final boolean alwaysSerialize;
        private final DslJson dslJson;

        /**
         * Element reader and writer for the arr collection, taken from dslJson when the converter
         * is built; every arr read and write goes through them.
         */
        private final JsonReader.ReadObject<Conditional> arrReader;
        private final JsonWriter.WriteObject<Conditional> arrWriter;

        public ObjectFormatConverter(final DslJson dslJson) {
            this.alwaysSerialize = !dslJson.omitDefaults;
            this.dslJson = dslJson;
            this.arrReader = dslJson.tryFindReader(Conditional.class);
            this.arrWriter = dslJson.tryFindWriter(Conditional.class);
        }

        @Override
        public ConditionalExpression read(final JsonReader reader) throws IOException {
            // A JSON null gives a null result rather than an empty object; otherwise a fresh
            // instance is bound, so properties missing from the input keep a new
            // ConditionalExpression's starting values.
            if (reader.wasNull()) return null;
            return bind(reader, new ConditionalExpression());
        }

        /**
         * Only the first full-form fragment, quotedArr, lacks a leading comma, because
         * writeContentFull always writes arr first; the bare names serve writeContentMinimal and
         * the wasLastName checks when reading.
         */
        private static final byte[] quotedArr = "\"arr\":".getBytes(utf8);
        private static final byte[] nameArr = "arr".getBytes(utf8);
        private static final byte[] quotedVal = ",\"val\":".getBytes(utf8);
        private static final byte[] nameVal = "val".getBytes(utf8);
        private static final byte[] quotedOpr = ",\"opr\":".getBytes(utf8);
        private static final byte[] nameOpr = "opr".getBytes(utf8);

        @Override
        public final void write(final JsonWriter writer, final ConditionalExpression instance) {
            if (instance == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else {
                    // The minimal form ends each property with a comma, so when anything was
                    // written the last byte is that comma and is overwritten with the closing
                    // brace. Example: only val set as N gives {"val":"N", which becomes
                    // {"val":"N"}; with nothing set there is no comma to replace and a plain }
                    // gives {}.
                    if (writeContentMinimal(writer, instance)) {
                        writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                    } else writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }

        @Override
        public void writeContentFull(final JsonWriter writer, final ConditionalExpression instance) {
            // Fixed order arr, val, opr with JSON null for absent values, so full output always
            // has all three keys.
            writer.writeAscii(quotedArr);
            if (instance.getArr() == null) writer.writeNull();
            else writer.serialize(instance.getArr(), arrWriter);
            writer.writeAscii(quotedVal);
            if (instance.getVal() == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
            writer.writeAscii(quotedOpr);
            if (instance.getOpr() == null) writer.writeNull();
            else {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getOpr().name());
                writer.writeByte(JsonWriter.QUOTE);
            }
        }

        @Override
        public boolean writeContentMinimal(final JsonWriter writer, final ConditionalExpression instance) {
            // Each present property is followed by a comma; write uses the returned flag to know
            // whether the last byte is a comma it may replace.
            boolean hasWritten = false;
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
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(instance.getVal().name());
                writer.writeByte(JsonWriter.QUOTE);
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
        public ConditionalExpression bind(final JsonReader reader, final ConditionalExpression instance) throws IOException {
            // The reader must sit on the opening brace; it is then advanced to the first name, or
            // to } for an empty object, which is the position bindContent expects.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @Override
        public ConditionalExpression readContent(final JsonReader reader) throws IOException {
            // No brace check or advance here: the caller must already have moved past { to the
            // first token.
            ConditionalExpression instance = new ConditionalExpression();
            bindContent(reader, instance);
            return instance;
        }

        public void bindContent(final JsonReader reader, final ConditionalExpression instance) throws IOException {
            byte nextToken;
            // Returning here leaves the instance untouched, so binding {} into an existing object
            // changes nothing.
            if (reader.last() == '}') {
                // small optimization for empty objects
                return;
            }
            // Fast path for input in declared order: the cheap weak hash filters, and wasLastName
            // confirms the exact bytes. After each value the next token must be } (done, so later
            // properties keep their current values) or a comma before the next expected name is
            // tested. Any mismatch hands the already-read name to bindSlow. Example:
            // {"val":...,"arr":[...]} fails this first test and goes straight to bindSlow.
            if (reader.fillNameWeakHash() == 325 && reader.wasLastName(nameArr)) {
                nextToken = reader.getNextToken();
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
                    // A JSON null sets val to null; anything else is parsed by name as a
                    // Conditional constant.
                    instance.setVal(reader.wasNull() ? null : _Conditional_DslJsonConverter.EnumConverter.readStatic(reader));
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
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        nextToken = reader.getNextToken();
                        // After opr, the last declared property, any further input must be extra
                        // properties for bindSlow to read or skip, and the object must still end
                        // with }.
                        if (nextToken != '}') {
                            if (reader.last() == ',') {
                                nextToken = reader.getNextToken();
                                // The name is read here so that bindSlow, which starts from
                                // getLastHash, sees it.
                                reader.fillNameWeakHash();
                                bindSlow(reader, instance, 3);
                            }
                            if (reader.last() != '}') {
                                throw reader.newParseError("Expecting '}' for object end");
                            }
                        }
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
         * Handles the current property, whose name is already consumed, by switching on the
         * reader's last hash, then loops over comma-separated properties in any order, reading
         * each name with fillName. Known names overwrite their field, so a repeated key keeps its
         * last value. The loop stops at the first token after a value that is not a comma, and
         * that token must be }.
         */
        private void bindSlow(final JsonReader reader, final ConditionalExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                case 695144472:
                    reader.getNextToken();
                    instance.setArr(reader.readCollection(arrReader));
                    reader.getNextToken();
                    break;
                case -1809451140:
                    reader.getNextToken();
                    instance.setVal(reader.wasNull() ? null : _Conditional_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                case -1222469624:
                    reader.getNextToken();
                    instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                    reader.getNextToken();
                    break;
                // Unknown property: step onto its value and skip the whole value.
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
                        instance.setVal(reader.wasNull() ? null : _Conditional_DslJsonConverter.EnumConverter.readStatic(reader));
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

            if (reader.last() != '}') {
                throw reader.newParseError("Expecting '}' for object end");
            }
        }
    }
}
