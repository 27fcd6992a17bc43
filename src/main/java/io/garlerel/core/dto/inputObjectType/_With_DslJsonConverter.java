/*
 * Converts With objects to and from JSON for DslJson, reading and writing the three string
 * properties type, to and from byte by byte. configure registers one ObjectFormatConverter as
 * binder, reader and writer. Based on omitDefaults, write chooses a full form or a minimal form.
 * The full form always emits all three keys, with null where a value is absent, and the minimal
 * form omits null values. bind and readContent fill an instance through bindContent, which expects
 * type, to, from in that order and hands over to bindSlow on the first name out of order.
 */
package io.garlerel.core.dto.inputObjectType;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _With_DslJsonConverter implements Configuration {
    private final static Charset utf8 = Charset.forName("UTF-8");

    public void configure(final DslJson __dsljson) {
        final ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerBinder(With.class, objectConverter);
        __dsljson.registerReader(With.class, objectConverter);
        __dsljson.registerWriter(With.class, objectConverter);
    }

    public final static class ObjectFormatConverter implements FormatConverter<With>, JsonReader.BindObject<With> {
        /**
         * True unless DslJson omits defaults; selects the full writer.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;

        public ObjectFormatConverter(final DslJson __dsljson) {
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
        }


        public With read(final JsonReader reader) throws IOException {
            // A null literal maps to a null With; otherwise bind demands '{'.
            if (reader.wasNull()) return null;
            return bind(reader, new With());
        }

        /**
         * The quoted_ forms feed the full writer, with a leading comma on all but the first key;
         * the name_ forms feed the minimal writer and the name checks in bindContent.
         */
        private final static byte[] quoted_type = "\"type\":".getBytes(utf8);
        private final static byte[] name_type = "type".getBytes(utf8);
        private final static byte[] quoted_to = ",\"to\":".getBytes(utf8);
        private final static byte[] name_to = "to".getBytes(utf8);
        private final static byte[] quoted_from = ",\"from\":".getBytes(utf8);
        private final static byte[] name_from = "from".getBytes(utf8);

        public final void write(final JsonWriter writer, final With instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte((byte) '{');
                // Example with only to set to b: the full form gives
                // {"type":null,"to":"b","from":null}, the minimal form gives {"to":"b"}.
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte((byte) '}');
                } else if (writeContentMinimal(writer, instance)) {
                    // writeContentMinimal leaves a comma after its last property; replacing that
                    // byte with '}' closes the object without a dangling comma.
                    writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
                } else {
                    writer.writeByte((byte) '}');
                }
            }
        }

        public void writeContentFull(final JsonWriter writer, final With instance) {
            writer.writeAscii(quoted_type);
            // Absent values are written as null so the full form always has all three keys.
            if (instance.getType() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getType(), writer);
            }
            writer.writeAscii(quoted_to);
            if (instance.getTo() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getTo(), writer);
            }
            writer.writeAscii(quoted_from);
            if (instance.getFrom() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getFrom(), writer);
            }
        }

        /**
         * Returns false when all three values are null, in which case write emits {}.
         */
        public boolean writeContentMinimal(final JsonWriter writer, final With instance) {
            boolean hasWritten = false;
            if (instance.getType() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_type);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                StringConverter.serialize(instance.getType(), writer);
                // Each property ends with a comma that is either followed by the next property or
                // overwritten by write.
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            if (instance.getTo() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_to);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                StringConverter.serialize(instance.getTo(), writer);
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            if (instance.getFrom() != null) {
                writer.writeByte((byte) '"');
                writer.writeAscii(name_from);
                writer.writeByte((byte) '"');
                writer.writeByte((byte) ':');
                StringConverter.serialize(instance.getFrom(), writer);
                writer.writeByte((byte) ',');
                hasWritten = true;
            }
            return hasWritten;
        }

        @SuppressWarnings("all")
        public With bind(final JsonReader reader, final With instance) throws IOException {
            // The reader must already be positioned on '{'; the next token is then the first name
            // or '}'.
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        @SuppressWarnings("all")
        public With readContent(final JsonReader reader) throws IOException {
            With instance = new With();
            bindContent(reader, instance);
            return instance;
        }

        @SuppressWarnings("all")
        public void bindContent(final JsonReader reader, final With instance) throws IOException {
            // An empty object changes nothing on the instance.
            if (reader.last() == '}') return;
            // The weak hash gives a quick guess that the name is type, and wasLastName confirms it
            // byte for byte before the value is read.
            if (reader.fillNameWeakHash() == 450 && reader.wasLastName(name_type)) {
                reader.getNextToken();
                instance.setType(StringConverter.READER.read(reader));
                // Two outcomes continue parsing: '}' ends the object early with the remaining
                // properties untouched, and ',' moves on to the next expected name.
                if (reader.getNextToken() == '}') return;
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                reader.getNextToken();
                if (reader.fillNameWeakHash() == 227 && reader.wasLastName(name_to)) {
                    reader.getNextToken();
                    instance.setTo(StringConverter.READER.read(reader));
                    if (reader.getNextToken() == '}') return;
                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                    reader.getNextToken();
                    if (reader.fillNameWeakHash() == 436 && reader.wasLastName(name_from)) {
                        reader.getNextToken();
                        instance.setFrom(StringConverter.READER.read(reader));
                        if (reader.getNextToken() == '}') return;
                        // More properties after from, for example unknown keys or a repeated type,
                        // are processed by bindSlow, and a repeat overwrites the earlier value.
                        if (reader.last() == ',') {
                            reader.getNextToken();
                            reader.fillNameWeakHash();
                            bindSlow(reader, instance, 3);
                        }
                        if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
                    } else {
                        bindSlow(reader, instance, 2);
                    }
                } else {
                    bindSlow(reader, instance, 1);
                }
            } else {
                // The first name was not type, so bindSlow takes over with that name already read.
                bindSlow(reader, instance, 0);
            }
        }

        private void bindSlow(final JsonReader reader, final With instance, int index) throws IOException {
            // Resolves the name already read through its full hash; every case reads its value and
            // advances so reader.last() is the following ',' or '}'.
            switch (reader.getLastHash()) {
                case -1781694347: {
                    reader.getNextToken();
                    instance.setFrom(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 1111836708: {
                    reader.getNextToken();
                    instance.setTo(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                case 1361572173: {
                    reader.getNextToken();
                    instance.setType(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                }
                // An unknown property is skipped along with its whole value.
                default: {
                    // unknown property
                    reader.getNextToken();
                    reader.skip();
                    break;
                }
            }
            // Reads the remaining comma-separated properties in any order using the same case
            // table.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case -1781694347: {
                        reader.getNextToken();
                        instance.setFrom(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 1111836708: {
                        reader.getNextToken();
                        instance.setTo(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    }
                    case 1361572173: {
                        reader.getNextToken();
                        instance.setType(StringConverter.READER.read(reader));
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
            // Anything other than '}' after the last property is rejected.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }
    }
}
