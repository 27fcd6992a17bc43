/*
 * Serializes PageInfo objects, with two string cursors and two nullable booleans, to JSON and
 * parses them back through the DSL-JSON library. configure registers one ObjectFormatConverter as
 * binder, reader and writer for PageInfo. Writing uses either a full form that emits every
 * property, nulls included, or a minimal form that drops null properties, chosen by the DslJson
 * omitDefaults setting read once at construction. Reading enters through read or bind and takes a
 * fast path while properties arrive in declaration order. It falls back to bindSlow, which matches
 * names by hash in any order and skips unknown ones.
 */
package io.garlerel.core.dto.objectType;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _PageInfo_DslJsonConverter implements Configuration {

    /**
     * Used only when the static name tables below are built at class load.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    @Override
    public void configure(DslJson dslJson) {
        // One converter instance serves all three roles, so writing and binding share the same
        // omitDefaults snapshot.
        ObjectFormatConverter objectConverter = new ObjectFormatConverter(dslJson);
        dslJson.registerBinder(PageInfo.class, objectConverter);
        dslJson.registerReader(PageInfo.class, objectConverter);
        dslJson.registerWriter(PageInfo.class, objectConverter);
    }

    public static final class ObjectFormatConverter implements FormatConverter<PageInfo>, JsonReader.BindObject<PageInfo> {
        private final boolean alwaysSerialize;
        private final DslJson dslJson;

        public ObjectFormatConverter(DslJson dslJson) {
            // Captured at construction, so a later change to omitDefaults on the same DslJson does
            // not affect this converter.
            this.alwaysSerialize = !dslJson.omitDefaults;
            this.dslJson = dslJson;
        }

        @SuppressWarnings("unchecked")
        public PageInfo read(final JsonReader reader) throws java.io.IOException {
            // A JSON null literal yields a null PageInfo rather than an empty object; anything
            // else must be an object starting with '{', which bind checks.
            if (reader.wasNull()) return null;
            return bind(reader, new PageInfo());
        }

        /**
         * The quoted_ forms carry quotes and colon, and each one after the first also carries a
         * leading comma, so writeContentFull can emit them back to back. The name_ forms are bare
         * names used by writeContentMinimal and for exact name checks while reading.
         */
        private final static byte[] quoted_startCursor = "\"startCursor\":".getBytes(utf8);
        private final static byte[] name_startCursor = "startCursor".getBytes(utf8);
        private final static byte[] quoted_endCursor = ",\"endCursor\":".getBytes(utf8);
        private final static byte[] name_endCursor = "endCursor".getBytes(utf8);
        private final static byte[] quoted_hasPreviousPage = ",\"hasPreviousPage\":".getBytes(utf8);
        private final static byte[] name_hasPreviousPage = "hasPreviousPage".getBytes(utf8);
        private final static byte[] quoted_hasNextPage = ",\"hasNextPage\":".getBytes(utf8);
        private final static byte[] name_hasNextPage = "hasNextPage".getBytes(utf8);

        public final void write(final JsonWriter writer, final PageInfo instance) {
            if (instance == null) {
                writer.writeNull();
            } else {
                writer.writeByte(JsonWriter.OBJECT_START);
                if (alwaysSerialize) {
                    writeContentFull(writer, instance);
                    writer.writeByte(JsonWriter.OBJECT_END);
                } else {
                    if (writeContentMinimal(writer, instance)) {
                        // Minimal content ends every property with a comma, so the last byte is
                        // that comma and is overwritten in place by '}'. For example, with only
                        // endCursor set to "a", the output {"endCursor":"a", becomes
                        // {"endCursor":"a"}.
                        writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
                    } else {
                        // Nothing was written, so the buffer ends with '{' and a closing brace is
                        // appended, giving {}.
                        writer.writeByte(JsonWriter.OBJECT_END);
                    }
                }
            }
        }

        /**
         * Emits all four properties in fixed order and writes null for absent values, e.g.
         * "startCursor":null,"endCursor":"b","hasPreviousPage":false,"hasNextPage":null. The
         * caller supplies the braces.
         */
        @SuppressWarnings("rawtypes")
        public void writeContentFull(final JsonWriter writer, final PageInfo instance) {
            writer.writeAscii(quoted_startCursor);
            if (instance.getStartCursor() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getStartCursor(), writer);
            }
            writer.writeAscii(quoted_endCursor);
            if (instance.getEndCursor() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getEndCursor(), writer);
            }
            writer.writeAscii(quoted_hasPreviousPage);
            if (instance.getHasPreviousPage() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getHasPreviousPage(), writer);
            }
            writer.writeAscii(quoted_hasNextPage);
            if (instance.getHasNextPage() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getHasNextPage(), writer);
            }
        }

        /**
         * Writes each non-null property as name, separator, value and a trailing comma. It returns
         * whether at least one was written, so write knows whether there is a trailing comma to
         * overwrite.
         */
        @SuppressWarnings("rawtypes")
        public boolean writeContentMinimal(final JsonWriter writer, final PageInfo instance) {
            boolean hasWritten = false;
            if (instance.getStartCursor() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_startCursor);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getStartCursor(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getEndCursor() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_endCursor);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getEndCursor(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getHasPreviousPage() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_hasPreviousPage);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getHasPreviousPage(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            if (instance.getHasNextPage() != null) {
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeAscii(name_hasNextPage);
                writer.writeByte(JsonWriter.QUOTE);
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getHasNextPage(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;
            }
            return hasWritten;
        }

        /**
         * Fills a caller-supplied instance, so properties absent from the JSON keep whatever
         * values the instance already had. The reader must sit on the opening brace, and it is
         * advanced past it before bindContent.
         */
        @SuppressWarnings("unchecked")
        public PageInfo bind(final com.dslplatform.json.JsonReader reader, final PageInfo instance) throws IOException {
            if (reader.last() != '{') {
                throw reader.newParseError("Expecting '{' for object start");
            }
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Like bind, but for a reader already past the '{', and it always builds a fresh instance.
         */
        @SuppressWarnings("unchecked")
        public PageInfo readContent(final com.dslplatform.json.JsonReader reader) throws IOException {
            PageInfo instance = new PageInfo();
            bindContent(reader, instance);
            return instance;
        }

        @SuppressWarnings("unchecked")
        public void bindContent(final com.dslplatform.json.JsonReader reader, final PageInfo instance) throws IOException {
            // An empty object {} sets nothing.
            if (reader.last() == '}') return;
            // The fast path assumes startCursor comes first. The cheap weak hash is compared first
            // and the exact bytes confirm it. On any mismatch bindSlow takes over with the name
            // already read.
            if (reader.fillNameWeakHash() != 1196 || !reader.wasLastName(name_startCursor)) {
                bindSlow(reader, instance, 0);
                return;
            }
            reader.getNextToken();
            instance.setStartCursor(StringConverter.READER.read(reader));
            // A '}' after any property ends the object early, so later properties may simply be
            // absent; any token other than '}' or ',' is a parse error.
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') {
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            }
            reader.getNextToken();
            // Each later step repeats the same check for the next property in declaration order.
            // The index passed to bindSlow equals the number of properties already read on the
            // fast path.
            if (reader.fillNameWeakHash() != 949 || !reader.wasLastName(name_endCursor)) {
                bindSlow(reader, instance, 1);
                return;
            }
            reader.getNextToken();
            instance.setEndCursor(StringConverter.READER.read(reader));
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') {
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            }
            reader.getNextToken();
            if (reader.fillNameWeakHash() != 1558 || !reader.wasLastName(name_hasPreviousPage)) {
                bindSlow(reader, instance, 2);
                return;
            }
            reader.getNextToken();
            instance.setHasPreviousPage(BoolConverter.NULLABLE_READER.read(reader));
            if (reader.getNextToken() == '}') return;
            if (reader.last() != ',') {
                throw reader.newParseError("Expecting ',' for other mandatory properties");
            }
            reader.getNextToken();
            if (reader.fillNameWeakHash() != 1112 || !reader.wasLastName(name_hasNextPage)) {
                bindSlow(reader, instance, 3);
                return;
            }
            reader.getNextToken();
            instance.setHasNextPage(BoolConverter.NULLABLE_READER.read(reader));
            if (reader.getNextToken() == '}') return;
            // Properties beyond the four known ones go to bindSlow. fillNameWeakHash is called
            // here only to read the name, because bindSlow's first switch uses the hash recorded
            // when the name was read.
            if (reader.last() == ',') {
                reader.getNextToken();
                reader.fillNameWeakHash();
                bindSlow(reader, instance, 4);
            }
            // Reached after the fourth property when the next token is neither '}' nor ','.
            // bindSlow throws unless it stops on '}', so after it this check passes.
            if (reader.last() != '}') {
                throw reader.newParseError("Expecting '}' for object end");
            }
        }

        /**
         * Matches property names by full hash in any order. The caller has already read the first
         * name, so its hash comes from getLastHash, while later names are read with fillName
         * inside the loop. A repeated property overwrites the earlier value. Each branch reads the
         * value and advances to the following ',' or '}'.
         */
        private void bindSlow(final com.dslplatform.json.JsonReader reader, final PageInfo instance, final int index) throws IOException {
            switch (reader.getLastHash()) {
                case 1712592445:
                    reader.getNextToken();
                    instance.setStartCursor(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case 433794936:
                    reader.getNextToken();
                    instance.setEndCursor(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case 635900557:
                    reader.getNextToken();
                    instance.setHasPreviousPage(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -113653087:
                    reader.getNextToken();
                    instance.setHasNextPage(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                // For an unknown property, this steps onto its value and skips it whole, whatever
                // its type.
                default:
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            // Continues while a comma follows the previous value, and the same cases apply to each
            // further name.
            while (reader.last() == ',') {
                reader.getNextToken();
                switch (reader.fillName()) {
                    case 1712592445:
                        reader.getNextToken();
                        instance.setStartCursor(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    case 433794936:
                        reader.getNextToken();
                        instance.setEndCursor(StringConverter.READER.read(reader));
                        reader.getNextToken();
                        break;
                    case 635900557:
                        reader.getNextToken();
                        instance.setHasPreviousPage(BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    case -113653087:
                        reader.getNextToken();
                        instance.setHasNextPage(BoolConverter.NULLABLE_READER.read(reader));
                        reader.getNextToken();
                        break;
                    default:
                        reader.getNextToken();
                        reader.skip();
                        break;
                }
            }
            // The loop stops at the first token that is not a comma, and that token must close the
            // object.
            if (reader.last() != '}') {
                throw reader.newParseError("Expecting '}' for object end");
            }
        }
    }
}
