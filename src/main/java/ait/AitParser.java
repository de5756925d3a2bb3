/*
 * Decodes one section from a byte buffer into a metadata bundle of AitEntry objects, returning
 * null when the first byte is not 116 or when no entry yields a full URL. A BitReader walks the
 * fixed header fields, then each entry's control code and descriptor list. It builds the URL from
 * a base descriptor (tag 2) and a path descriptor (tag 21). Absolute end offsets computed from
 * length fields let the loops resynchronise after any descriptor.
 */
package ait;

import app.state.SectionParser;

import base.TextCharsets;

import decoder.ParserContext;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

import media.MetadataBundle;

import util.BitReader;

public final class AitParser extends SectionParser {
    @Override // app.state.SectionParser
    public MetadataBundle decode(ParserContext context, ByteBuffer buffer) {
        // Only sections with table id 116 are parsed
        if (buffer.get() != 116) {
            return null;
        }
        BitReader bitReader = new BitReader(buffer.limit(), buffer.array());
        bitReader.skipBits(12);
        // The length counts the bytes after the field, so adding the position gives an absolute
        // end; a length of 64 with the reader at byte 3 gives 67.
        int sectionEnd = bitReader.readBits(12) + bitReader.getBytePosition();
        bitReader.skipBits(44);
        bitReader.skipBytes(bitReader.readBits(12));
        bitReader.skipBits(16);
        ArrayList arrayList = new ArrayList();
        // The last four bytes before the end are not read as entries; with an end of 67 the loop
        // stops once the position reaches 63.
        while (bitReader.getBytePosition() < sectionEnd - 4) {
            bitReader.skipBits(48);
            int controlCode = bitReader.readBits(8);
            bitReader.skipBits(4);
            int descriptorsLength = bitReader.readBits(12);
            int descriptorsEnd = bitReader.getBytePosition() + descriptorsLength;
            // Reset per entry so one entry's base or path never combines with another's.
            String urlPath = null;
            String urlBase = null;
            while (bitReader.getBytePosition() < descriptorsEnd) {
                int descriptorTag = bitReader.readBits(8);
                int descriptorEnd = bitReader.readBits(8) + bitReader.getBytePosition();
                if (descriptorTag == 2) {
                    // Descriptor carrying the URL base
                    int protocolId = bitReader.readBits(16);
                    bitReader.skipBits(8);
                    if (protocolId == 3) {
                        // Several bases may follow in one descriptor; each overwrites urlBase, so
                        // the last one is used.
                        while (bitReader.getBytePosition() < descriptorEnd) {
                            int urlBaseLength = bitReader.readBits(8);
                            Charset charset = TextCharsets.DEFAULT_CHARSET;
                            byte[] urlBaseBytes = new byte[urlBaseLength];
                            bitReader.readBytes(urlBaseLength, urlBaseBytes);
                            urlBase = new String(urlBaseBytes, charset);
                            int extensionCount = bitReader.readBits(8);
                            for (int i = 0; i < extensionCount; i++) {
                                bitReader.skipBytes(bitReader.readBits(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    // Descriptor carrying the URL path appended to the base
                    int urlPathLength = descriptorEnd - bitReader.getBytePosition();
                    Charset charset = TextCharsets.DEFAULT_CHARSET;
                    byte[] urlPathBytes = new byte[urlPathLength];
                    bitReader.readBytes(urlPathLength, urlPathBytes);
                    urlPath = new String(urlPathBytes, charset);
                }
                // setPosition takes a bit offset, hence the factor 8; jumping to the end also
                // skips unknown tags, other protocol ids and unread bytes.
                bitReader.setPosition(descriptorEnd * 8);
            }
            bitReader.setPosition(descriptorsEnd * 8);
            // An entry needs both parts; base "base/" and path "index" give the URL "base/index".
            if (urlBase != null && urlPath != null) {
                arrayList.add(new AitEntry(controlCode, urlBase.concat(urlPath)));
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return new MetadataBundle(arrayList);
    }
}
