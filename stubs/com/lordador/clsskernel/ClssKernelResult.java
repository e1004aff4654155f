// Stand-in for com.lordador.clsskernel.ClssKernelResult of the terminal vendor SDK (not served by any registry).
package com.lordador.clsskernel;

public class ClssKernelResult {
}
