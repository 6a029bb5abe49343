/* Stand-in for the native game library that GameActivity loads, which can't be had here: an empty
 * library, so that its System.loadLibrary returns. The engine calls themselves go to the
 * Java stand-in com.solsatra.glf.GL2JNILib. */
void native_game_stand_in(void) {}
