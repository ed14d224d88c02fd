package com.viterbi.common.net;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Stand-in for the vendor's common library: the requests the presenters make.
 */
public interface ApiService {
    /** GETs an absolute URL and parses its JSON (maps, lists, strings, numbers). */
    @GET
    Observable<Object> getByUrl(@Url String url);
}
