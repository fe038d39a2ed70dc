package com.valrobex.pay.service;

public class Functions {


    /**
     * Function without parameter
     */
    public interface IFunc<Res> {

        /**
         * Only this variant may throw, so executeAsync can catch a failure from a blocking call
         * and hand it back in the result.
         */
        public Res Func() throws Exception;
    }

    /**
     * Function with one parameter
     */
    public interface IFunc1<T, Res> {
        public Res Func(T arg1);
    }

    /**
     * Function with two parameters
     */
    public interface IFunc2<T1, T2, Res> {

        public Res Func(T1 arg1, T2 arg2);
    }


    /**
     * Procedure without parameter
     */
    public interface IAction {

        public void Action();
    }

    /**
     * One-argument procedure; the other interfaces here return a value.
     */
    public interface IAction1<T> {
        public void Action(T arg);
    }

}
