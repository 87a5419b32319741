/*
 * Single-entity reply typed to PeiSong, with no fields of its own.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.PeiSong;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class PeiSongResponse extends GeneralEntityResponse<PeiSong> {
}
