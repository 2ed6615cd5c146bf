/*
 * Parses pieces of a Crashlytics report from JSON, with one parser per integer kind chosen at
 * construction. Kinds 0, 2, 3, 7 and any other value delegate to static methods of
 * CrashlyticsReportJsonTransform. Kinds 1, 4, 5 and 6 read one JSON object themselves, feeding
 * recognised keys into the matching report builder and skipping the rest. Kind 5 hands a new
 * kind-7 parser to CrashlyticsReportJsonTransform.d for its frames, so these parsers and that
 * transform class call one another. Each inline parser expects the reader to sit just before an
 * object and leaves it just after that object.
 */
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;

public final class a_2 implements CrashlyticsReportJsonTransform.ObjectParser {
    /**
     * Selects the parse branch in a() and is fixed for the parser's lifetime.
     */
    public final int a;

    public a_2(int kind) {
        this.a = kind;
    }

    @Override // com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.ObjectParser
    public final Object a(JsonReader jsonReader) throws IOException {
        switch (this.a) {
            case 0:
                return CrashlyticsReportJsonTransform.e(jsonReader);
            // Kind 1 reads a file entry: filename as text, and contents as Base64 text decoded to
            // bytes. beginObject throws if the next token is not an object.
            case 1: {
                DataEncoder dataEncoder = CrashlyticsReportJsonTransform.a;
                CrashlyticsReport.FilesPayload.File.Builder builder = CrashlyticsReport.FilesPayload.File.a();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    // getClass() on the name throws NullPointerException if it is null, before any
                    // comparison.
                    name.getClass();
                    if (name.equals("filename")) {
                        builder.c(jsonReader.nextString());
                    } else if (name.equals("contents")) {
                        builder.b(Base64.decode(jsonReader.nextString(), 2));
                    } else {
                        // Unknown keys must still be consumed, or the next nextName() call would
                        // land on their value and throw.
                        jsonReader.skipValue();
                    }
                }
                // Closing the object leaves the reader positioned for whatever follows in the
                // enclosing array or object.
                jsonReader.endObject();
                return builder.a();
            }
            // Kinds 2 and 3 share the same delegate.
            case 2:
                return CrashlyticsReportJsonTransform.b(jsonReader);
            case 3:
                return CrashlyticsReportJsonTransform.b(jsonReader);
            case 4: {
                DataEncoder dataEncoder = CrashlyticsReportJsonTransform.a;
                CrashlyticsReport.ApplicationExitInfo.BuildIdMappingForArch.Builder builder = CrashlyticsReport.ApplicationExitInfo.BuildIdMappingForArch.a();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    name.getClass();
                    // 65535 is the largest char value and marks a name matching none of the three
                    // keys.
                    char field = 65535;
                    // Branches on String.hashCode() first, then equals(), so a different name that
                    // happens to share a hash still falls through with 65535.
                    switch (name.hashCode()) {
                        case -609862170:
                            if (name.equals("libraryName")) {
                                field = 0;
                                break;
                            }
                            break;
                        case 3002454:
                            if (name.equals("arch")) {
                                field = 1;
                                break;
                            }
                            break;
                        case 230943785:
                            if (name.equals("buildId")) {
                                field = 2;
                                break;
                            }
                            break;
                    }
                    // For example {"arch":"arm","x":1} sets arch through builder.b, then x keeps
                    // 65535 and is skipped.
                    if (field == 0) {
                        builder.d(jsonReader.nextString());
                    } else if (field == 1) {
                        builder.b(jsonReader.nextString());
                    } else if (field != 2) {
                        jsonReader.skipValue();
                    } else {
                        builder.c(jsonReader.nextString());
                    }
                }
                jsonReader.endObject();
                return builder.a();
            }
            // Kind 5 reads one thread: a frames array, a name string and an int importance.
            case 5: {
                DataEncoder dataEncoder = CrashlyticsReportJsonTransform.a;
                CrashlyticsReport.Session.Event.Application.Execution.Thread.Builder builder = CrashlyticsReport.Session.Event.Application.Execution.Thread.a();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    name.getClass();
                    char field = 65535;
                    switch (name.hashCode()) {
                        case -1266514778:
                            if (name.equals("frames")) {
                                field = 0;
                                break;
                            }
                            break;
                        case 3373707:
                            if (name.equals("name")) {
                                field = 1;
                                break;
                            }
                            break;
                        case 2125650548:
                            if (name.equals("importance")) {
                                field = 2;
                                break;
                            }
                            break;
                    }
                    if (field == 0) {
                        // Frames go to CrashlyticsReportJsonTransform.d with a new kind-7 parser,
                        // and that parser's own branch delegates to
                        // CrashlyticsReportJsonTransform.a.
                        builder.b(CrashlyticsReportJsonTransform.d(jsonReader, new a_2(7)));
                    } else if (field == 1) {
                        builder.d(jsonReader.nextString());
                    } else if (field != 2) {
                        jsonReader.skipValue();
                    } else {
                        // nextInt() throws if importance cannot be read as an int.
                        builder.c(jsonReader.nextInt());
                    }
                }
                jsonReader.endObject();
                return builder.a();
            }
            // Kind 6 reads one binary image. A switch on a String compiles to hash-then-equals
            // like the hand-written switches above, so key matching is exact.
            case 6: {
                DataEncoder dataEncoder = CrashlyticsReportJsonTransform.a;
                CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder builder = CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.a();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    name.getClass();
                    switch (name) {
                        case "name":
                            builder.c(jsonReader.nextString());
                            break;
                        case "size":
                            builder.d(jsonReader.nextLong());
                            break;
                        case "uuid": {
                            // The uuid arrives as Base64 text, and its decoded bytes are turned
                            // back into text before reaching the builder.
                            byte[] decoded = Base64.decode(jsonReader.nextString(), 2);
                            builder.e(new String(decoded, CrashlyticsReport.a()));
                            break;
                        }
                        case "baseAddress":
                            builder.b(jsonReader.nextLong());
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                return builder.a();
            }
            // Kind 7 and every unlisted kind, negatives included, delegate to the same method.
            case 7:
                return CrashlyticsReportJsonTransform.a(jsonReader);
            default:
                return CrashlyticsReportJsonTransform.a(jsonReader);
        }
    }
}
