package util.random;

import java.util.Random;

public abstract class BaseRandom extends kotlin.random.Random {
    public BaseRandom() {}

    public BaseRandom(int i) {}

    public abstract Random getRandom();

    // Upper bitCount bits of a random int; 0 when bitCount is 0.
    @Override
    public final int nextBits(int bitCount) {
        // Java uses only the low five bits of a shift count, so bitCount=0 shifts by 32 as if by 0.
        // The mask (-bitCount >> 31) is then 0, forcing the result to 0. For bitCount from 1 to 32
        // the mask is all ones, so bitCount=8 gives a value in 0..255.
        return getRandom().nextInt() >>> (32 - bitCount) & (-bitCount >> 31);
    }

    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public final int nextInt(int until) {
        return getRandom().nextInt(until);
    }
}
