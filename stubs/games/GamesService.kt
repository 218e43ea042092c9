// Stand-in for the Play Games service (not rebuilt): it keeps the calls it is sent.
package games

import com.google.android.gms.internal.games_v2.zza

class GamesService : zza("com.google.android.gms.games.internal.IGamesService")
