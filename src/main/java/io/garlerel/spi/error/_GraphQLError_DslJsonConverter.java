/*
 * Converts GraphQLError objects to and from JSON with DSL-JSON, writing and reading the properties
 * message, locations, path and extensions. configure builds one ObjectFormatConverter and
 * registers it as both reader and writer for GraphQLError on the given DslJson. Writing follows
 * the DslJson omitDefaults setting: either every property is written, with null for absent values,
 * or only the non-null ones. Locations and extensions are handed to whatever converters DslJson
 * holds for GraphQLLocation and GraphQLErrorExtensions, looked up on first use and cached. Path
 * strings use StringConverter directly.
 */
package io.garlerel.spi.error;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;

public class _GraphQLError_DslJsonConverter implements Configuration {

    private static final Charset utf8 = Charset.forName("UTF-8");
    @Override
    public void configure(DslJson __dsljson) {
        // A single instance serves both directions, so the lazily cached sub-converters are shared
        // between reading and writing.
        ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        __dsljson.registerReader(GraphQLError.class, objectConverter);
        __dsljson.registerWriter(GraphQLError.class, objectConverter);
    }


    public static final class ObjectFormatConverter implements FormatConverter<GraphQLError> {

        /**
         * True when DslJson keeps default values; write then takes the full path and emits every
         * property, including nulls.
         */
        private final boolean alwaysSerialize;
        private final DslJson __dsljson;
        private final JsonReader.ReadObject<String> reader_path;
        /**
         * These fields start null and are filled by the accessor methods of the same name on first
         * use, then reused for later calls.
         */
        private JsonReader.ReadObject<GraphQLErrorExtensions> reader_extensions;
        private JsonReader.ReadObject<GraphQLLocation> reader_locations;

        /**
         * The lookup waits until the first read, so the GraphQLErrorExtensions converter only has
         * to be registered by then, not when this converter is built. If DslJson has none, a
         * ConfigurationException is thrown and the field stays null, so the lookup is tried again
         * on the next call.
         */
        private JsonReader.ReadObject<GraphQLErrorExtensions> reader_extensions() {
            if (reader_extensions == null) {
                Type manifest = GraphQLErrorExtensions.class;
                reader_extensions = __dsljson.tryFindReader(manifest);
                if (reader_extensions == null) {
                    throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return reader_extensions;
        }

        private JsonWriter.WriteObject<GraphQLErrorExtensions> writer_extensions() {
            if (writer_extensions == null) {
                Type manifest = GraphQLErrorExtensions.class;
                writer_extensions = __dsljson.tryFindWriter(manifest);
                if (writer_extensions == null) {
                    throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return writer_extensions;
        }
        private JsonWriter.WriteObject<GraphQLErrorExtensions> writer_extensions;
        /**
         * The path converters need no lookup, because the constructor fixes them to
         * StringConverter; they are applied to each element of the path list.
         */
        private final JsonWriter.WriteObject<String> writer_path;
        private JsonWriter.WriteObject<GraphQLLocation> writer_locations;

        private JsonReader.ReadObject<GraphQLLocation> reader_locations() {
            if (reader_locations == null) {
                Type manifest = GraphQLLocation.class;
                reader_locations = __dsljson.tryFindReader(manifest);
                if (reader_locations == null) {
                    throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return reader_locations;
        }

        private JsonWriter.WriteObject<GraphQLLocation> writer_locations() {
            if (writer_locations == null) {
                Type manifest = GraphQLLocation.class;
                writer_locations = __dsljson.tryFindWriter(manifest);
                if (writer_locations == null) {
                    throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return writer_locations;
        }

        public ObjectFormatConverter(DslJson __dsljson) {
            // For example, a DslJson with omitDefaults set gives false here, so null properties
            // are left out of the output.
            this.alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            this.reader_path = StringConverter.READER;
            this.writer_path = StringConverter.WRITER;
        }

        /**
         * The quoted_ forms carry the full key text, with a leading comma on every key but the
         * first, and writeContentFull uses them. The name_ forms hold the bare key, and
         * writeContentMinimal adds the quotes and colon itself.
         */
        private final static byte[] quoted_message = "\"message\":".getBytes(utf8);
        private final static byte[] name_message = "message".getBytes(utf8);
        private final static byte[] quoted_locations = ",\"locations\":".getBytes(utf8);
        private final static byte[] name_locations = "locations".getBytes(utf8);
        private final static byte[] quoted_path = ",\"path\":".getBytes(utf8);
        private final static byte[] name_path = "path".getBytes(utf8);
        private final static byte[] quoted_extensions = ",\"extensions\":".getBytes(utf8);
        private final static byte[] name_extensions = "extensions".getBytes(utf8);

        /**
         * Writes JSON null for a null error, otherwise one object; the chosen mode decides how the
         * closing brace is placed.
         */
        public final void write(final JsonWriter writer, final GraphQLError instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else if (writeContentMinimal(writer, instance)) {
                    // Minimal mode leaves a trailing comma after its last property, and this line
                    // overwrites that comma with the closing brace. For example, with only the
                    // message "x" the buffer holds {"message":"x", and becomes {"message":"x"}. If
                    // nothing was written, there is no comma to replace, so a brace is appended
                    // instead.
                    writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                } else {
                    writer.writeByte(JsonWriter.OBJECT_END);
                }
            }
        }


        /**
         * Always writes all four keys in a fixed order and writes JSON null for a null value, so
         * the output shape does not depend on the instance. The writer must already have written
         * the opening brace.
         */
        public void writeContentFull(JsonWriter writer, GraphQLError instance) {
            writer.writeAscii(quoted_message);
            if (instance.getMessage() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getMessage(), writer);
            }
            writer.writeAscii(quoted_locations);
            if (instance.getLocations() == null) {
                writer.writeNull();
            } else {
                // The list is serialized element by element with the cached GraphQLLocation
                // writer; resolving that writer can throw ConfigurationException here.
                writer.serialize(instance.getLocations(), writer_locations());
            }
            writer.writeAscii(quoted_path);
            if (instance.getPath() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getPath(), writer_path);
            }
            writer.writeAscii(quoted_extensions);
            if (instance.getExtensions() == null) {
                writer.writeNull();
            } else {
                writer_extensions().write(writer, instance.getExtensions());
            }
        }

        /**
         * Writes only the non-null properties, each followed by a comma, and returns whether any
         * was written so that write knows whether a trailing comma is there to replace.
         */
        public boolean writeContentMinimal(JsonWriter writer, GraphQLError instance) {

            boolean hasWritten = false;

            if (instance.getMessage() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_message);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getMessage(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }

            if (instance.getLocations() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_locations);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getLocations(), writer_locations());
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }

            if (instance.getPath() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_path);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getPath(), writer_path);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }

            if (instance.getExtensions() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_extensions);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                writer_extensions().write(writer, instance.getExtensions());
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        /**
         * The reader must already be on the value's first token: null yields null, and anything
         * other than '{' is a parse error. The call then advances to the first property name or to
         * '}' before handing over to readContent.
         */
        public final GraphQLError read(final JsonReader reader) throws IOException {
            if (reader.wasNull()) return null;
            if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");
            reader.getNextToken();
            return readContent(reader);
        }

        /**
         * Starts every property at null, so a property missing from the input stays null. If a
         * property appears twice, the later value overwrites the earlier one.
         */
        public GraphQLError readContent(final JsonReader reader) throws IOException {
            String _message_ = null;
            List<GraphQLLocation> _locations_ = null;
            List<String> _path_ = null;
            GraphQLErrorExtensions _extensions_ = null;
            // For an empty object the constructor gets three nulls and setExtensions is not
            // called.
            if (reader.last() == '}') {
                return new GraphQLError(_message_, _locations_, _path_);
            }
            // The first property is handled before the loop because it has no leading comma.
            // fillName yields a number for the property name, and each case matches one such
            // number; the branch body shows which field it fills.
            switch (reader.fillName()) {
                case -2071507658:
                    reader.getNextToken();
                    _path_ = reader.readCollection(reader_path);
                    reader.getNextToken();
                    break;
                case -1464182193:
                    reader.getNextToken();
                    _locations_ = reader.readCollection(reader_locations());
                    reader.getNextToken();
                    break;
                case 370250955:
                    reader.getNextToken();
                    _extensions_ = reader_extensions().read(reader);
                    reader.getNextToken();
                    break;
                case 619841764:
                    reader.getNextToken();
                    _message_ = StringConverter.READER.read(reader);
                    reader.getNextToken();
                    break;
                // Properties with other names are skipped, so extra keys in the input are ignored
                // rather than rejected.
                default:
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            // Each further property must be preceded by a comma. The loop stops at the first token
            // that is not a comma, which then has to be the closing brace.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case -2071507658:
                        reader.getNextToken();
                        _path_ = reader.readCollection(reader_path);
                        reader.getNextToken();
                        break;
                    case -1464182193:
                        reader.getNextToken();
                        _locations_ = reader.readCollection(reader_locations());
                        reader.getNextToken();
                        break;
                    case 370250955:
                        reader.getNextToken();
                        _extensions_ = reader_extensions().read(reader);
                        reader.getNextToken();
                        break;
                    case 619841764:
                        reader.getNextToken();
                        _message_ = StringConverter.READER.read(reader);
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
            // The constructor takes only message, locations and path, so extensions are set on the
            // instance afterwards.
            GraphQLError instance = new GraphQLError(_message_, _locations_, _path_);
            instance.setExtensions(_extensions_);
            return instance;
        }
    }
}
