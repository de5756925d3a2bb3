/*
 * Holds the program DAO and a mutable guide URL, and builds an XMLTV parser around a fresh HTTP
 * call for that URL.
 */
package app.state2;

import org.jetbrains.annotations.NotNull;

import app.dataprovider.dao.ProgramDao;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import epg.xmltv.XmltvParser;

public final class EpgSettings {

    @NotNull
    public final ProgramDao programDao;

    @NotNull
    public String url;

    public EpgSettings(@NotNull ProgramDao programDao) {
        this.programDao = programDao;
        // The URL starts empty and must be set before newFetcher is called, because OkHttp's
        // Request.Builder rejects a URL that does not parse.
        this.url = "";
    }

    @NotNull
    public final XmltvParser newFetcher() {
        // Each call builds a new client and a call that has not yet run, then hands that call and
        // the DAO to the parser.
        return new XmltvParser(
                new OkHttpClient(new OkHttpClient.Builder())
                        .newCall(
                                new Request.Builder()
                                        .url(this.url)
                                        .build()
                        ),
                this.programDao
        );
    }
}
