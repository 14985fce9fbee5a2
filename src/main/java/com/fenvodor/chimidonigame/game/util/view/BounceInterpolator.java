/*
 * Maps animation time t to 1 - e^(-t/0.1)·cos(40t), which starts at 0, overshoots to about 1.45
 * near t 0.079, then settles at 1.
 */
package com.fenvodor.chimidonigame.game.util.view;

import android.view.animation.Interpolator;

class BounceInterpolator implements Interpolator {

        private double damping = 0.1;
        private double frequency = 40;

        @Override
        public float getInterpolation(float time) {
            return (float) (1 - (Math.pow(Math.E, -time / damping)) * (Math.cos(frequency * time)));
        }

    }
