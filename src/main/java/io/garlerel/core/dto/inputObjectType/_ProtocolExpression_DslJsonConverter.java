/*
 * Reads and writes ProtocolExpression objects as DSL-JSON objects with the properties arr, val and
 * opr. configure registers one ObjectFormatConverter as binder, reader and writer, so all three
 * roles share the Protocol element reader and writer it looked up when built. Writing either emits
 * every property, nulls included, or drops null properties, depending on the DslJson omitDefaults
 * setting. Reading goes from read to bind to bindContent, which expects arr, val and opr in that
 * order and hands any other order, or unknown names, to bindSlow.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.runtime.FormatConverter;

import io.garlerel.core.dto.enumType.Protocol;
import io.garlerel.core.dto.enumType._Operator_DslJsonConverter;
import io.garlerel.core.dto.enumType._Protocol_DslJsonConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _ProtocolExpression_DslJsonConverter implements Configuration {
    /**
     * Used only to turn the fixed property-name strings below into byte arrays once, when the
     * class loads.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");


    /**
     * One converter serves every role, so instances can be both created and filled in place by the
     * library.
     */
    public void configure(com.dslplatform.json.DslJson __dsljson) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(ProtocolExpression.class, objectConverter);
        __dsljson.registerReader(ProtocolExpression.class, objectConverter);
        __dsljson.registerWriter(ProtocolExpression.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<ProtocolExpression>, JsonReader.BindObject<ProtocolExpression> {
        /**
         * True when the DslJson instance does not omit defaults; write then emits all three
         * properties and writes null for missing ones instead of dropping them.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        /**
         * Element reader and writer for the arr collection, fetched once in the constructor, so a
         * Protocol converter registered on the DslJson later is not picked up by this instance.
         */
        private final JsonReader.ReadObject<Protocol> reader_arr;
        private final JsonWriter.WriteObject<Protocol> writer_arr;

        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;

            this.reader_arr = __dsljson.tryFindReader(Protocol.class);
            this.writer_arr = __dsljson.tryFindWriter(Protocol.class);
        }

        /**
         * A JSON null yields null; otherwise the reader must sit on '{' and a fresh
         * ProtocolExpression is filled by bind.
         */
        public ProtocolExpression read(final JsonReader reader) throws IOException {
            if (reader.wasNull()) {
                return null;
            }
            return bind(reader, new ProtocolExpression());
        }

        /**
         * The val and opr prefixes start with a comma because full mode writes the three
         * properties in fixed order, arr first; the bare names serve minimal writing and the exact
         * name checks when reading.
         */
        private static final byte[] quoted_arr = "\"arr\":".getBytes(utf8);
        private static final byte[] name_arr = "arr".getBytes(utf8);
        private static final byte[] quoted_val = ",\"val\":".getBytes(utf8);
        private static final byte[] name_val = "val".getBytes(utf8);
        private static final byte[] quoted_opr = ",\"opr\":".getBytes(utf8);
        private static final byte[] name_opr = "opr".getBytes(utf8);

        /**
         * A null instance becomes the null literal. In minimal mode each written property ends
         * with a comma, so the last comma is overwritten with '}': with only opr set, {"opr":"X",
         * becomes {"opr":"X"}, and with nothing set the output is {}.
         */
        public final void write(final JsonWriter writer, final ProtocolExpression instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte((byte) '{');
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte((byte)'}');
                } else if (writeContentMinimal(writer, instance)) {
                    // Replaces the trailing comma in place instead of appending, which is only
                    // valid because writeContentMinimal reported at least one property.
                    writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
                } else {
                    writer.writeByte((byte)'}');
                }
            }
        }

        /**
         * Writes "arr":...,"val":...,"opr":... between the braces that write supplies, using the
         * null literal for any missing value so the property set is complete.
         */
        public void writeContentFull(final JsonWriter writer, final ProtocolExpression instance) {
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
                // The enum name is written between quotes without escaping, which relies on
                // constant names that need none.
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
         * Writes only non-null properties, each followed by a comma, and returns whether any was
         * written so write knows whether a trailing comma exists to replace.
         */
        public boolean writeContentMinimal(final JsonWriter writer, final ProtocolExpression instance) {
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
         * The reader must be on the object's '{'; it is advanced to the first name or '}', and the
         * given instance is filled in place and returned, so properties absent from the JSON keep
         * their existing values.
         */
        public ProtocolExpression bind(final JsonReader reader, final ProtocolExpression instance) throws IOException {
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * For callers that have already consumed the '{': the reader must sit on the first
         * property name or on '}'.
         */
        public ProtocolExpression readContent(final JsonReader reader) throws IOException {
            final ProtocolExpression instance = new ProtocolExpression();
            bindContent(reader, instance);
            return instance;
        }
        /**
         * Fast path: each expected name is matched by a cheap weak hash and then confirmed byte
         * for byte, so a name that merely shares the hash still goes to bindSlow. With
         * {"val":...,"arr":...} the first check fails and bindSlow handles both properties through
         * its full-hash switch.
         */
        public void bindContent(final JsonReader reader, final ProtocolExpression instance) throws IOException {
            // An empty object leaves every field as it was.
            if (reader.last() == '}') return;
            if (reader.fillNameWeakHash() == 325 && reader.wasLastName(name_arr)) {
                reader.getNextToken();
                instance.setArr(reader.readCollection(reader_arr));
                // The object may close after any property; properties not reached keep their
                // current values.
                if (reader.getNextToken() == '}') return;
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
                if (reader.fillNameWeakHash() == 323 && reader.wasLastName(name_val)) {
                    reader.getNextToken();
                    // A JSON null sets val to null without invoking the Protocol enum reader.
                    instance.setVal(reader.wasNull() ? null : _Protocol_DslJsonConverter.EnumConverter.readStatic(reader));
                    if (reader.getNextToken() == '}') return;
                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                    reader.getNextToken();
                    if (reader.fillNameWeakHash() == 337 && reader.wasLastName(name_opr)) {
                        reader.getNextToken();
                        instance.setOpr(reader.wasNull() ? null : _Operator_DslJsonConverter.EnumConverter.readStatic(reader));
                        // Extra properties after opr go to bindSlow; fillNameWeakHash first reads
                        // the next name so bindSlow can switch on it.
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
         * Handles the current property, whose name was already read, by switching on its full
         * hash, then loops over the remaining comma-separated properties with fillName. Unknown
         * names have their values skipped, and a name that appears twice keeps the later value.
         */
        private void bindSlow(final JsonReader reader, final ProtocolExpression instance, int index) throws IOException {
            switch (reader.getLastHash()) {
                default: {
                    // Unknown property: move onto its value and skip it whole, nested content
                    // included.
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
                    instance.setVal(reader.wasNull() ? null : _Protocol_DslJsonConverter.EnumConverter.readStatic(reader));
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
            // Continues while each value is followed by a comma; anything else ends the loop and
            // must be '}', so a missing comma becomes a parse error below.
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
                        instance.setVal(reader.wasNull() ? null : _Protocol_DslJsonConverter.EnumConverter.readStatic(reader));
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
