/*
 * Pairs a score with a map from test name to an integer result, keeping the given map reference
 * rather than a copy.
 */
package com.telnovo.app.classes;

import java.util.Map;

public class TestSnapshot
{
    private Map<String, Integer> resultsByName;
    private Integer score;

    public TestSnapshot( Integer score, Map<String, Integer> testMap)
    {
        this.score = score;
        this.resultsByName = testMap;
    }

    public Map<String, Integer> getResultsByName()
    {
        return resultsByName;
    }

    public Integer getScore()
    {
        return score;
    }
}
