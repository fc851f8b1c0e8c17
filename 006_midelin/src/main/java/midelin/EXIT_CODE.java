/*
 * Four result values, OK, ABORT, RETRY and RELOAD, with no further data.
 */
package midelin;

//
//=============================================== enum EXIT_CODE ====
//

public enum EXIT_CODE {
    OK, ABORT, RETRY, RELOAD;
}
